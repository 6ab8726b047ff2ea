/*
 * Rebuilds Image objects from a Parcel through Image's Parcel constructor, and allocates Image
 * arrays, for Parcelable unmarshalling.
 */
package com.microblink.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator used to create Image from Parcel.
 */
final class ImageCreator implements Parcelable.Creator {
    public ImageCreator() {}

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new Image(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new Image[size];
    }
}
