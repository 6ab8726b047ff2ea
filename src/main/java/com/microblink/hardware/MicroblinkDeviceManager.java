package com.microblink.hardware;

import android.os.Build;

/**
 * Tells whether the device can run the recognition engine.
 */
public final class MicroblinkDeviceManager {

    /** Lowest Android API level the engine runs on. */
    private static final int MIN_SDK = 21;

    private MicroblinkDeviceManager() {
    }

    public static boolean isDeviceSupported() {
        return Build.VERSION.SDK_INT >= MIN_SDK;
    }
}
