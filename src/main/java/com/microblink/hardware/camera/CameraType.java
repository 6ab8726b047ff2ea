/*
 * Picks which camera to open, and travels through parcels as its ordinal.
 */
package com.microblink.hardware.camera;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Which camera to open: the device's default one, the back one or the front one.
 */
public enum CameraType implements Parcelable {
    CAMERA_DEFAULT,
    CAMERA_BACKFACE,
    CAMERA_FRONTFACE;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Only the ordinal is written, so reordering the constants changes what earlier parcels
        // decode to.
        dest.writeInt(ordinal());
    }

    public static final Creator<CameraType> CREATOR = new Creator<CameraType>() {
        @Override
        public CameraType createFromParcel(Parcel source) {
            // Indexes values() directly; an int outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            return CameraType.values()[source.readInt()];
        }

        @Override
        public CameraType[] newArray(int size) {
            return new CameraType[size];
        }
    };
}
