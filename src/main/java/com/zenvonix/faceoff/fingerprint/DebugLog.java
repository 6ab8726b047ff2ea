/*
 * Writes the scanner's debug messages to android.util.Log under one fixed tag.
 */
package com.zenvonix.faceoff.fingerprint;

import android.util.Log;

/**
 * Debug logging of the fingerprint scanner.
 */
public final class DebugLog {
    private static final String TAG = "FaceoffFingerprint";

    private DebugLog() {}

    public static void log(String message) {
        // String.valueOf turns a null message into "null".
        Log.d(TAG, String.valueOf(message));
    }
}
