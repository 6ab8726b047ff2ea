/*
 * Reports facts about the running device and answers profile questions for it. A static
 * initializer runs before any instance exists: it counts the entries that CpuDirectoryFilter
 * accepts in one folder and keeps the highest frequency read from a file under each of them. The
 * singleton, built once through getInstance, reads a JSON asset and maps each top-level name to a
 * DeviceInfo. Each profile query builds the current device's key from Build.DEVICE and Build.MODEL
 * and looks it up. When a profile is found, most queries test the Android release against one of
 * its VersionRanges; without a profile they answer false, null, -1 or the unchanged input.
 */
package com.microblink.hardware;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.secured.CameraSizeSelector;
import com.microblink.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info class which provides info about mobile device (manufacturer, model, OS version and
 * SDK version)
 */
public class HardwareProfiles {

    /**
     * Set once in the static block, either to the number of accepted entries or to
     * availableProcessors after a failure.
     */
    private static int cpuCores;

    /**
     * The highest reading divided by 1000 and rounded, or -1 when no file gave a usable value.
     */
    private static int maxCpuFrequency;

    static {
        String cpuFolder = StringTable.get(37953);
        try {
            File cpuInfo = new File(cpuFolder);

            // get all files that interest us
            File[] files = cpuInfo.listFiles(new CpuDirectoryFilter());
            // listFiles gives null when the folder cannot be listed, and reading length then
            // throws into the catch below. An empty folder instead gives 0 cores and leaves the
            // frequency at -1.
            cpuCores = files.length;

            // -1 marks that nothing was read yet; readCpuFrequency also returns -1 for each
            // unreadable file, so such files never raise the maximum.
            maxCpuFrequency = -1;
            for (File file : files) {
                Log.d(HardwareProfiles.class, StringTable.get(37955), file.getAbsolutePath() + StringTable.get(37954));
                int tmpCpuFreq = readCpuFrequency(file.getAbsolutePath() + StringTable.get(37954));
                if (tmpCpuFreq > maxCpuFrequency) {
                    maxCpuFrequency = tmpCpuFreq;
                }
            }
            // Example: a reading of 1804800 becomes 1804.8 and rounds to 1805; a -1 is kept as the
            // no-data marker instead of rounding to 0.
            if (maxCpuFrequency != -1) {
                // divide maxCpuFrequency by 1000 and round it
                maxCpuFrequency = Math.round((float)maxCpuFrequency / 1000.0f);
            }
            Log.i(HardwareProfiles.class, StringTable.get(37956), maxCpuFrequency);
        } catch (Exception e) {
            // Any exception keeps the core count usable, while the frequency is reported as
            // unknown.
            cpuCores = Runtime.getRuntime().availableProcessors();
            maxCpuFrequency = -1;
        }
    }

    /**
     * Singleton instance
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile HardwareProfiles sInstance = null;

    private Context mContext;

    private Map<String, DeviceInfo> profiles;

    /**
     * If the asset cannot be read or parsed, a RuntimeException leaves the constructor and
     * propagates out of getInstance, so sInstance stays null and the next call tries again.
     */
    private HardwareProfiles(Context ctx) {
        mContext = ctx;
        InputStream is = null;
        String info;
        try {
            is = ctx.getAssets().open(StringTable.get(37957));
            // readLine strips line terminators, so the lines are joined with nothing between them
            // before parsing.
            StringWriter sw = new StringWriter();
            InputStreamReader isr = new InputStreamReader(is, StringTable.get(37958));
            BufferedReader br = new BufferedReader(isr);
            String line = br.readLine();
            while (line != null) {
                sw.write(line);
                line = br.readLine();
            }
            info = sw.toString();
        } catch (IOException e) {
            throw new RuntimeException(StringTable.get(37960), e);
        } finally {
            // The stream is closed on both the success and the failure path; errors on close are
            // ignored because the text is already read or the read has already failed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }

        try {
            JSONObject obj = new JSONObject(info);
            JSONArray profileNames = obj.names();
            profiles = new HashMap<>(profileNames.length());
            for (int i = 0; i < profileNames.length(); i++) {
                // Each top-level name is both the map key and the string DeviceInfo splits into
                // device and model, so a lookup succeeds only when a name equals what getKey
                // builds for this device.
                String currentKey = profileNames.getString(i);
                JSONObject item = obj.getJSONObject(currentKey);
                profiles.put(currentKey, new DeviceInfo(item, currentKey));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(StringTable.get(37959), e);
        }
    }

    public static int getCpuCores() {
        return cpuCores;
    }

    public static int getMaxCpuFrequency() {
        return maxCpuFrequency;
    }

    /**
     * Device name (build system device name)
     *
     * @return device name
     */
    @NonNull
    public static String getDevice() {
        return android.os.Build.DEVICE;
    }

    @NonNull
    public static DeviceInfo getDeviceInfo() {
        // Used only for its key. The constructor throws IllegalArgumentException if either Build
        // value is null.
        return new DeviceInfo(android.os.Build.DEVICE, android.os.Build.MODEL);
    }

    /**
     * Returns the singleton instance, creating it from the application context on the
     * first call.
     *
     * @param ctx
     *   context used to obtain the application context
     * @return singleton instance
     */
    @NonNull
    public static HardwareProfiles getInstance(@NonNull Context ctx) {
        // Double-checked locking: the volatile field lets the unlocked check see only a fully
        // built instance, and the second check inside the lock stops two threads that both saw
        // null from building two instances.
        if (sInstance == null) {
            synchronized (HardwareProfiles.class) {
                if (sInstance == null) {
                    // Storing the application context keeps this process-long singleton from
                    // holding a shorter-lived context such as an Activity.
                    sInstance = new HardwareProfiles(ctx.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Device manufacturer
     *
     * @return device manufacturer
     */
    @NonNull
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }


    /**
     * Device model
     *
     * @return device model
     */
    @NonNull
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * OS version on Android device
     *
     * @return OS version
     */
    @NonNull
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


    /**
     * SDK version which Android system supports
     *
     * @return SDK version
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * A null range gives no answer, so the result is false. The release is parsed again on each
     * call, and a parse failure is logged and counted as no match. Example: release 11 has major
     * 11, which lies in an inclusive range from 10 to 12.
     */
    private boolean matchesVersion(VersionRange secondaryRange) {
        if (secondaryRange == null) {
            return false;
        }
        try {
            return secondaryRange.contains(getOsVersionNumber());
        } catch (Exception e) {
            // if we cannot parse the given version, just return false
            Log.w(this, e, StringTable.get(37961));
            return false;
        }
    }

    /**
     * Parses only the first line as a decimal int. An empty file or unparsable text is logged and
     * gives -1, and an IOException such as a missing file also gives -1.
     */
    private static int readCpuFrequency(String frequencyFile) {
        int ret = -1;
        RandomAccessFile cpuInfoFile = null;
        try {
            cpuInfoFile = new RandomAccessFile(frequencyFile, StringTable.get(37962));
            String line = cpuInfoFile.readLine();
            if (line != null) {
                try {
                    ret = Integer.parseInt(line);
                } catch (NumberFormatException e) {
                    Log.e(HardwareProfiles.class, StringTable.get(37963), line);
                }
            }
        } catch (IOException e) {
            Log.i(HardwareProfiles.class, StringTable.get(37964), frequencyFile);
            return -1;
        } finally {
            // The finally block also runs for the early return in the IOException branch.
            if (cpuInfoFile != null) {
                try {
                    cpuInfoFile.close();
                } catch (IOException ignored) {}
            }
        }
        return ret;
    }


    /**
     * Device OS version as Version object
     *
     * @return OS version
     */
    @NonNull
    public static Version getOsVersionNumber() {
        // Version uses Integer.parseInt, so a release it cannot parse throws NumberFormatException
        // here.
        return new Version(getOsVersion());
    }

    public static boolean matchesCpuAbi() {
        // An exact, case-sensitive comparison of the primary ABI with a single string from the
        // table.
        return android.os.Build.CPU_ABI.equals(StringTable.get(37965));
    }

    /**
     * Looked up again on every query, because nothing caches it; the result is null when the asset
     * has no entry for this device.
     */
    private DeviceInfo getCurrentProfile() {
        DeviceInfo thisInfo = getDeviceInfo();
        return profiles.get(thisInfo.getKey());
    }

    public boolean isSupportedByProfile() {
        DeviceInfo profile = getCurrentProfile();
        if (profile == null) {
            return false;
        }

        // A profile without a supported range makes matchesVersion return false.
        return matchesVersion(profile.getSupportedRange());
    }

    public boolean isBlacklisted() {
        DeviceInfo profile = getCurrentProfile();
        if (profile == null) {
            // if we have no profile entry, we do not need
            // to check if device is blacklisted
            return false;
        }
        // True only when a profile exists and its blacklist range contains the release.
        return matchesVersion(profile.getBlacklistRange());
    }

    public float interpolate(float scaleFactor) {
        DeviceInfo profile = getCurrentProfile();
        float interpolatedFactor;
        if (profile != null) {
            interpolatedFactor = (float) profile.getMinScale();
            // min + scaleFactor * (max - min); example: min 0.5, max 1.5 and scaleFactor 0.4 give
            // 0.5 + 0.4 * 1.0 = 0.9. Nothing clamps scaleFactor, so values outside 0..1
            // extrapolate.
            interpolatedFactor += scaleFactor * ((float) profile.getMaxScale() - interpolatedFactor);
            Log.i(this, StringTable.get(37968), scaleFactor, interpolatedFactor);
        } else {
            // With no profile the input is passed through unchanged, the same as a min of 0 and a
            // max of 1.
            interpolatedFactor = scaleFactor;
            Log.i(this, StringTable.get(37969), scaleFactor);
        }

        return interpolatedFactor;
    }

    public boolean isWhitelisted() {
        DeviceInfo profile = getCurrentProfile();
        if (profile == null) {
            // if we have no profile entry, we do not need
            // to check if device is whitelisted
            return false;
        }

        // As with the blacklist, the answer depends on the release as well as the presence of a
        // profile.
        return matchesVersion(profile.getWhitelistRange());
    }

    public boolean isLoaded() {
        // The constructor either fills the map or throws, so an instance returned by getInstance
        // reports true.
        return profiles != null;
    }

    @SuppressLint("InlinedApi, ObsoleteSdkInt")
    public boolean hasFeature() {
        // Either of the two features from the table is enough for true.
        return mContext.getPackageManager().hasSystemFeature(StringTable.get(37966))
                || mContext.getPackageManager().hasSystemFeature(StringTable.get(37967));
    }

    @Nullable
    public CameraSizeSelector.PreviewSize getDefaultSettings() {
        DeviceInfo profile = getCurrentProfile();
        if (profile != null) {
            // Null also when the profile itself holds no default size.
            return profile.getDefaultSettings();
        }
        return null;
    }

    @Nullable
    public CameraSizeSelector.PreviewSize getLegacySettings() {
        DeviceInfo profile = getCurrentProfile();
        if (profile != null) {
            return profile.getLegacySettings();
        }
        return null;
    }

    public int getProfileValue() {
        DeviceInfo profile = getCurrentProfile();
        if (profile == null) {
            // -1 means that no profile matched this device.
            return -1;
        }
        return profile.getProfileValue();
    }

    public boolean isPreferred() {
        DeviceInfo profile = getCurrentProfile();
        if (profile == null) {
            return false;
        }
        // A profile with no preferred range gives false, just as a missing profile does.
        return matchesVersion(profile.getPreferredRange());
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    public boolean isOptionSupported() {
        DeviceInfo profile = getCurrentProfile();
        if (profile == null) {
            return false;
        }
        // The option range is checked against the release in the same way as the other ranges.
        return matchesVersion(profile.getOptionRange());
    }

    public boolean isFallback() {
        DeviceInfo profile = getCurrentProfile();
        if (profile == null) {
            return false;
        }
        // Each call repeats the asset lookup and the release parsing.
        return matchesVersion(profile.getFallbackRange());
    }

    /**
     * Tier 1 marks a low-end device (at most two CPU cores), tier 2 every other one.
     */
    public static int getDeviceTier() {
        // Example: 2 cores, or the 0 counted when the folder is empty, gives tier 1; 4 cores give
        // tier 2.
        return getCpuCores() <= 2 ? 1 : 2;
    }
}
