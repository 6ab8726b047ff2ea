/*
 * Result data held as a Bundle plus valid and empty flags, read from a Parcel and written back in
 * the same order: the Bundle first, then a two-element boolean array.
 */
package com.microblink.recognizers;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;

import java.util.Set;

@Deprecated
@SuppressLint("UnknownNullness")
class ParcelableBundleResult implements ResultData {

    private Bundle mData;
    private boolean valid = false;
    private boolean empty = true;

    public ParcelableBundleResult(Parcel parcel) {
        // The Bundle is read and later unparcelled with this class's loader, so custom value
        // classes stored in it can be resolved.
        mData = parcel.readBundle(ParcelableBundleResult.class.getClassLoader());
        mData.setClassLoader(ParcelableBundleResult.class.getClassLoader());
        boolean[] flags = new boolean[2];
        // readBooleanArray needs the written length to match this array's length of 2, and
        // writeToParcel always writes exactly two flags.
        parcel.readBooleanArray(flags);
        valid = flags[0];
        empty = flags[1];
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public boolean isEmpty() {
        return empty;
    }

    @Override
    public Object getObject(String key) {
        return mData.get(key);
    }

    @Override
    public String getString(String key) {
        return mData.getString(key);
    }

    @Override
    public Set<String> keySet() {
        return mData.keySet();
    }

    @Override
    public void writeToParcel(Parcel parcel) {
        parcel.writeBundle(mData);
        parcel.writeBooleanArray(new boolean[] {valid, empty});
    }
}
