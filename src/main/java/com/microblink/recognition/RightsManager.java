package com.microblink.recognition;

import androidx.annotation.NonNull;

import com.microblink.MicroblinkSDK;

/**
 * The rights granted by the licence key. The engine reads them out of the licence; without an
 * accepted licence no right is granted.
 */
public final class RightsManager {

    private RightsManager() {
    }

    /** True when the rights are known, that is when the engine accepted a licence key. */
    public static boolean lIIllllllI() {
        return MicroblinkSDK.isLicenseSet();
    }

    /** True when the accepted licence grants the given right. */
    public static boolean llIIlIlIIl(@NonNull Right right) {
        return MicroblinkSDK.isLicenseSet() && nativeHasRight(right.ordinal());
    }

    private static native boolean nativeHasRight(int right);
}
