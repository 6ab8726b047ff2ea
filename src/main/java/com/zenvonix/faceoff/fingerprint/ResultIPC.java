package com.zenvonix.faceoff.fingerprint;

import android.util.SparseArray;

/**
 * Hands a scan's response from the scanner activity to the activity that started it: the scanner
 * stores it under a claim key put in the result intent, and the caller reads it back by that key.
 */
public class ResultIPC {
    private static ResultIPC instance;

    private final SparseArray<FingerprintResponse> responses = new SparseArray<>();
    private int lastKey;

    public static synchronized ResultIPC getInstance() {
        if (instance == null) {
            instance = new ResultIPC();
        }
        return instance;
    }

    /** Stores the response and returns its key; keys start at 1. */
    public synchronized int setFingerprintResponse(FingerprintResponse response) {
        lastKey++;
        responses.put(lastKey, response);
        return lastKey;
    }

    /** Removes and returns the response stored under the key, or null when none is. */
    public synchronized FingerprintResponse getFingerprintResponse(int key) {
        FingerprintResponse response = responses.get(key);
        responses.remove(key);
        return response;
    }
}
