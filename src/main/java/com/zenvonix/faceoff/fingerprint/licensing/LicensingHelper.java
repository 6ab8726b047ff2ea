package com.zenvonix.faceoff.fingerprint.licensing;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.google.gson.Gson;
import com.zenvonix.faceoff.fingerprint.DateFormats;
import com.zenvonix.faceoff.fingerprint.DebugLog;
import com.zenvonix.faceoff.fingerprint.SecureStorage.SecurePrefs;
import com.zenvonix.faceoff.fingerprint.SecureStorage.SecureStorageException;
import com.zenvonix.faceoff.fingerprint.Telemetry.LicensePayload;
import com.zenvonix.faceoff.fingerprint.Telemetry.TelemetryHelper;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import ns.StringTable;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LicensingHelper {
    // Counter: holds the amount of retries for license check

    private int retriesLeft;

    // Keys for license storage in Secure Prefs
    private static String licenseStorageKey, responseStorageKey, secondaryStorageKey;

    // Flags potential errors in loading the native library
    private static NativeLoadError nativeLoadError;

    // Use an HTTP client for making license requests
    private OkHttpClient httpClient;

    // Default MediaType for posting data
    private static final MediaType mediaType;

    // Flag: license has been rejected
    private boolean licenseRejected = false;

    // the current context
    private Context context;

    // Singleton instance
    private static LicensingHelper instance;

    // License data passed to the native license reader
    private String licenseData;

    /**
     * Initializes the string table and the media type, then loads the native library.
     */
    static {
        StringTable.init(LicensingHelper.class, 963);
        mediaType = MediaType.parse(StringTable.get(17675));
        try {
            System.loadLibrary(StringTable.get(17676));
        }
        catch (UnsatisfiedLinkError e)
        {
            nativeLoadError = new NativeLoadError(e.getMessage());
        }
        catch (Error e)
        {
            nativeLoadError = new NativeLoadError(e.getMessage());
        }
        catch (Exception e)
        {
            nativeLoadError = new NativeLoadError(e.getMessage());
        }
    }

    public static LicensingHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new LicensingHelper();
        }

        instance.context = ctx;
        instance.retriesLeft = 3;
        instance.licenseRejected = false;
        return instance;
    }

    /**
     * Checks the current license state. Loads it from storage or requests it.
     *
     * @return The license info, or null if no valid license was found.
     */
    public LicenseInfo2 checkLicense() {
        LicenseInfo2 info = null;

        // Check if native loading didn't throw an error
        if (nativeLoadError == null) {
            licenseData = SecurePrefs.getSecret(licenseStorageKey, null);
            info = loadCachedLicense();

            if (info == null && !licenseRejected)
                info = requestLicense(false);
        } else {
            info = new LicenseInfo2();
            TelemetryHelper.getInstance(context).trackLicensing(new LicensePayload(nativeLoadError), StringTable.get(17704));
        }
        return info;
    }

    /**
     * Reads and stores a given LicenseInfo2.
     *
     * @param licenseResponse
     * @param secondaryResponse
     * @param isCached
     * @param trialFinishing
     * @return The generated and stored LicenseInfo2 object.
     */
    private LicenseInfo2 processLicense(String licenseResponse, String secondaryResponse, boolean isCached,
                                        boolean trialFinishing) {
        DebugLog.log(StringTable.get(17677));
        String[] temp = readLicense(licenseData, licenseResponse).split(StringTable.get(17678));
        String trackTime = StringTable.get(17680);

        // Status will always be at position 0 (or does not exist!)
        if (temp.length <= 0 || !temp[0].equalsIgnoreCase(StringTable.get(17679))) {
            DebugLog.log(temp[1]);
            if (!isCached || trialFinishing)
            {
                TelemetryHelper.getInstance(context).trackLicensing(new LicensePayload(temp[1]), StringTable.get(17686));
                licenseRejected = true;
            }
            return null;
        }

        // Build a LicenseInfo2 from temp[]
        LicenseInfo2 info = new LicenseInfo2(temp);

        if (isLicenseActive(info)) {
            /*
             * Store the response, the license data and the secondary response in secure storage.
             */

            try {
                if (!isCached || trialFinishing) {
                    SecurePrefs.remove2(responseStorageKey);
                    SecurePrefs.remove2(secondaryStorageKey);

                    SecurePrefs.putSecret(responseStorageKey, licenseResponse);
                    SecurePrefs.putSecret(licenseStorageKey, licenseData);
                    SecurePrefs.putSecret(secondaryStorageKey, secondaryResponse);
                }
                if (!trialFinishing) {
                    DebugLog.log(StringTable.get(17681));
                    TelemetryHelper.getInstance(context).trackLicensing(new LicensePayload(info, isCached, true, false), trackTime);
                }

            } catch (SecureStorageException e) {
                TelemetryHelper.getInstance(context).trackLicensing(new LicensePayload(e), StringTable.get(17682));
                e.printStackTrace();
                return null;
            }
        } else {
            if (isCached && isLicenseActiveExtended(info)) {
                DebugLog.log(StringTable.get(17683));
                LicenseInfo2 tempinfo = requestLicense(true);
                if (tempinfo == null && !licenseRejected) {
                    DebugLog.log(StringTable.get(17684));
                    TelemetryHelper.getInstance(context).trackLicensing(new LicensePayload(info, isCached, true, true), trackTime);
                    return info;
                }
                else if (licenseRejected)
                {
                    return null;
                }
                TelemetryHelper.getInstance(context).trackLicensing(new LicensePayload(tempinfo, false, isLicenseActive(tempinfo), false), trackTime);
                return tempinfo;
            } else {
                DebugLog.log(StringTable.get(17685));
                if (!isCached || trialFinishing) {
                    TelemetryHelper.getInstance(context).trackLicensing(new LicensePayload(info, isCached, false, false), trackTime);
                    licenseRejected = true;
                }
                return null;
            }
        }
        return info;
    }

    /**
     *
     * @param licenseInfo
     * @return true if the given license has a valid status, is not expired and was checked within the last 3 days
     */
    private boolean isLicenseActive(LicenseInfo2 licenseInfo)
    {
        boolean status = false;
        if (licenseInfo != null) {
            Date now = new Date();
            Calendar cal = Calendar.getInstance();

            try {
                cal.setTime(licenseInfo.getCheckTimestamp());
            } catch (NullPointerException e) {
                e.printStackTrace();
                return true;
            }

            cal.add(Calendar.DATE, 3); // add amount of days to date
            Date addiTime = cal.getTime();

            if (licenseInfo.getStatus().equalsIgnoreCase(StringTable.get(17703)) && addiTime.after(now)
                    && licenseInfo.getExpiryTimestamp().after(now))
                status = true;

        }
        return status;
    }

    /**
     * Processes the OkHttpClient response and returns given LicenseInfo2.
     *
     * @param call
     * @param response
     * @return The generated LicenseInfo2 object.
     * @throws IOException
     */
    private LicenseInfo2 handleResponse(Call call, Response response, boolean trialFinishing)
            throws IOException {
        DebugLog.log(StringTable.get(17687));
        if (response.isSuccessful()) {
			/*
			 * If response was successful: read info, store it and create LicenseInfo2 object.
			 */

            ResponseBody responseBody = response.body();

            if (responseBody != null) {
                LicenseResponse respss = new Gson().fromJson(responseBody.string(),
                        LicenseResponse.class);
                return processLicense(respss.getResponse(), respss.getSecondaryResponse(), false, trialFinishing);
            } else {
                DebugLog.log(StringTable.get(17688));
                return null;
            }
        } else {
			/*
			 * Else handle error: check if retry and issue request again or return null.
			 */

            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                DebugLog.log(responseBody.string());
            }

            if (canRetry()) {
                return retryRequest(call, trialFinishing);
            } else {
                DebugLog.log(StringTable.get(17689));
                return null;
            }
        }
    }

    /**
     * Retries the license request and returns its response.
     *
     * @param call
     * @return The generated LicenseInfo2 object or null if an error occured.
     * @throws IOException
     */
    private LicenseInfo2 retryRequest(Call call, boolean trialFinishing)
            throws IOException {
        // Replicate the current request that failed
        DebugLog.log(StringTable.get(17690));
        call.cancel();
        Call replicatedCall = call.clone();
        Response response = replicatedCall.execute();
		/*
		 * Update the retry count and handle the new response.
		 */
        retriesLeft--;
        return handleResponse(call, response, trialFinishing);
    }


    /**
     * Requests a license from the license server.
     *
     * @return The generated LicenseInfo2 object or null if an error occured.
     */
    private LicenseInfo2 requestLicense(boolean trialFinishing) {
        String trackTime = StringTable.get(17691);
        retriesLeft--;
        DebugLog.log(StringTable.get(17692));
        try {
            String packageName = context.getPackageName();
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;
            if (bundle == null || bundle.getString(DateFormats.dateString) == null) {
                throw new NullPointerException(
                        StringTable.get(17699)
                                + DateFormats.dateString
                                + StringTable.get(17700));
            }
            String packageUid = bundle.getString(DateFormats.dateString);

            String uuid = Settings.Secure.getString(context.getContentResolver(),
                    StringTable.get(17693));
            DateFormat format = DateFormats.secondaryDateFormat;
            String timestamp = format.format(new Date());

            /*
             * Calculate the auth message for the request.
			 */

            String resp = doAuthAction(packageUid, packageName, uuid, timestamp);
            String parts[] = resp.split(StringTable.get(17694));
            licenseData = parts[0];
            DebugLog.log(StringTable.get(17695));

            // put the package uid and the auth message into a JSON
            JSONObject jsonBody = new JSONObject();
            jsonBody.put(StringTable.get(17696), packageUid);
            jsonBody.put(StringTable.get(17697), parts[1]);
            RequestBody requestBody = RequestBody.create(mediaType, jsonBody.toString());

			/*
			 * Build the request to be sent. Then read the response and pass it to handleResponse().
			 */

            Request request = new Request.Builder()
                    .url(StringTable.get(17698))
                    .post(requestBody)
                    .build();

            Call call = httpClient.newCall(request);
            Response response = call.execute();
            return handleResponse(call, response, trialFinishing);

        } catch (PackageManager.NameNotFoundException | JSONException e) {

            TelemetryHelper.getInstance(context).trackLicensing(new LicensePayload(e), trackTime);

        } catch (IOException e) {

            // Handle connection errors
            if (canRetry()) {
                DebugLog.log(StringTable.get(17701));
                return requestLicense(trialFinishing);
            } else {
                TelemetryHelper.getInstance(context).trackLicensing(new LicensePayload(e), trackTime);
            }
        }
        return null;
    }

    /**
     * Checks retriesLeft attribute and returns true/false
     *
     * @return true if there are retries left, else false
     */
    private boolean canRetry() {
        return 0 < retriesLeft;
    }

    /**
     * Like isLicenseActive, but accepts a license checked within the last 7 days.
     */
    private boolean isLicenseActiveExtended(LicenseInfo2 licenseInfo)
    {
        boolean status = false;
        if (licenseInfo != null) {
            Date now = new Date();
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(licenseInfo.getCheckTimestamp());
            } catch (NullPointerException e) {
                e.printStackTrace();
                return true;
            }
            cal.add(Calendar.DATE, 7);
            Date addiTime = cal.getTime();

            if (licenseInfo.getStatus().equalsIgnoreCase(StringTable.get(17702))
                    && addiTime.after(now)
                    && licenseInfo.getExpiryTimestamp().after(now))
                status = true;

        }
        return status;
    }

    /**
     * Initializes the HTTP client with default settings.
     */
    private LicensingHelper() {
        // init attributes
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    /**
     * Native method. Generates the authentication message.
     *
     * @param packageUid
     * @param packageName
     * @param uuid
     * @param timestamp
     * @return The auth message.
     */
    private native String doAuthAction(String packageUid, String packageName, String uuid, String timestamp);

    /**
     * Native method. Reads the license from given response.
     *
     * @param licenseData
     * @param licenseResponse
     * @return Joined license in order: status, message, packageName, uuid, checkTimestamp, expiryTimestamp.
     */
    private native String readLicense(String licenseData, String licenseResponse);

    /**
     * Loads, reads and returns a license from secure shared preferences. Returns null if no stored data was found.
     *
     * @return LicenseInfo2 object or null if no stored license was found.
     */
    public LicenseInfo2 loadCachedLicense() {
        DebugLog.log(StringTable.get(17705));
        String resp = SecurePrefs.getSecret(responseStorageKey, null);
        String secr = SecurePrefs.getSecret(secondaryStorageKey, null);
        if (resp != null && secr != null) {
            // read license and return it, else return null
            DebugLog.log(StringTable.get(17706));
            LicenseInfo2 info = processLicense(resp, secr, true, false);
            if (info == null) {
                clearStoredLicense();
            } else {
                return info;
            }
        }
        DebugLog.log(StringTable.get(17707));
        return null;
    }

    /**
     * Erases all stored license strings. This is used when the license loaded from local storage is outdated.
     *
     * @return true, if license was successfully deleted
     */
    public boolean clearStoredLicense() {
        DebugLog.log(StringTable.get(17708));
        SecurePrefs.remove2(responseStorageKey);
        SecurePrefs.remove2(licenseStorageKey);
        SecurePrefs.remove2(secondaryStorageKey);
        DebugLog.log(StringTable.get(17709));
        return true;
    }

}
