package com.drateria.sdk.model.data;

import java.util.HashMap;

/**
 * Holds the templates a capture produced, by biometric UID, until the caller's result parser reads
 * them.
 */
public final class DataHolder {
    private static final DataHolder sInstance = new DataHolder();

    private final HashMap<String, byte[][]> mData = new HashMap<>();

    private DataHolder() {}

    public static DataHolder getInstance() {
        return sInstance;
    }

    public synchronized void setDataForBiometricUID(String uid, byte[][] data) {
        mData.put(uid, data);
    }

    /** A copy of the data held, by biometric UID. */
    public synchronized HashMap<String, byte[][]> getDataList() {
        return new HashMap<>(mData);
    }
}
