/*
 * Holds a writeToParcel that writes nothing; calling it throws a NullPointerException because null
 * is thrown.
 */
package com.microblink.util;

import android.os.Parcel;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public class ParcelableBase {
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // not implemented in this class
        throw null;
    }
}
