/*
 * Rebuilds Quadrilateral objects from a Parcel through Quadrilateral's Parcel constructor, and
 * allocates Quadrilateral arrays of the requested size for Android parceling.
 */
package com.microblink.geometry;

import android.os.Parcel;
import android.os.Parcelable;

final class QuadrilateralCreator implements Parcelable.Creator<Quadrilateral> {
    @Override
    public Quadrilateral createFromParcel(Parcel source) {
        return new Quadrilateral(source);
    }

    @Override
    public Quadrilateral[] newArray(int size) {
        return new Quadrilateral[size];
    }
}
