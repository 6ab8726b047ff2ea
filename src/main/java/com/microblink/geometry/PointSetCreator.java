/*
 * Parcelable creator for PointSet that reads each instance back through PointSet's Parcel
 * constructor and allocates arrays of the requested size.
 */
package com.microblink.geometry;

import android.os.Parcel;
import android.os.Parcelable;

final class PointSetCreator implements Parcelable.Creator<PointSet> {
    @Override
    public PointSet createFromParcel(Parcel source) {
        return new PointSet(source);
    }

    @Override
    public PointSet[] newArray(int size) {
        return new PointSet[size];
    }
}
