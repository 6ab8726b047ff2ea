package com.drateria.sdk.biometric;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/**
 * The device's own fingerprint hardware, as the settings screen asks about it.
 */
public final class PlatformBiometricAuthenticator {

    private final Context mContext;

    private PlatformBiometricAuthenticator(Context context) {
        mContext = context;
    }

    public static PlatformBiometricAuthenticator from(Context context) {
        return new PlatformBiometricAuthenticator(context);
    }

    /**
     * True when the device has a fingerprint sensor with at least one fingerprint enrolled. Without
     * a context there is nothing to ask, and the answer is false.
     */
    @SuppressWarnings("deprecation")
    public boolean hasEnrolledTemplates() {
        if (mContext == null) {
            return false;
        }
        FingerprintManager manager = mContext.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
