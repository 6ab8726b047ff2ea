package com.microblink;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.intent.IntentDataTransferMode;
import com.microblink.recognition.InvalidLicenceKeyException;
import com.microblink.recognition.NativeLibraryLoader;

/**
 * Global settings of the SDK: the licence key and how data travels between activities.
 */
public final class MicroblinkSDK {

    private static boolean sShowTimeLimitedLicenseWarning = true;
    @NonNull
    private static IntentDataTransferMode sIntentDataTransferMode = IntentDataTransferMode.STANDARD;
    private static boolean sLicenseSet = false;
    @Nullable
    private static Context sApplicationContext;

    private MicroblinkSDK() {
    }

    /**
     * Gives the licence key to the engine, which checks it against the application's package name.
     * Throws InvalidLicenceKeyException when the engine refuses it.
     */
    public static synchronized void setLicenseKey(@NonNull String licenseKey, @NonNull Context context) {
        sApplicationContext = context.getApplicationContext();
        NativeLibraryLoader.ensureLoaded();
        String packageName = context.getApplicationContext().getPackageName();
        sLicenseSet = false;
        if (!nativeSetLicenseKey(licenseKey.trim(), packageName, sShowTimeLimitedLicenseWarning)) {
            throw new InvalidLicenceKeyException("Licence key was refused for " + packageName);
        }
        sLicenseSet = true;
    }

    public static synchronized boolean isLicenseSet() {
        return sLicenseSet;
    }

    public static void setShowTimeLimitedLicenseWarning(boolean show) {
        sShowTimeLimitedLicenseWarning = show;
    }

    public static boolean getShowTimeLimitedLicenseWarning() {
        return sShowTimeLimitedLicenseWarning;
    }

    public static void setIntentDataTransferMode(@NonNull IntentDataTransferMode mode) {
        sIntentDataTransferMode = mode;
    }

    @NonNull
    public static IntentDataTransferMode getIntentDataTransferMode() {
        return sIntentDataTransferMode;
    }

    /** The application context given with the licence key; null before setLicenseKey. */
    @Nullable
    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    /** True only when the engine accepted the key for this package. */
    private static native boolean nativeSetLicenseKey(String licenseKey, String packageName, boolean showTimeLimitedWarning);
}
