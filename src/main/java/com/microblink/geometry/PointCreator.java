/*
 * Rebuilds Point objects from a Parcel through Point's Parcel constructor, and allocates Point
 * arrays of the requested size.
 */
package com.microblink.geometry;

import android.os.Parcel;
import android.os.Parcelable;

final class PointCreator implements Parcelable.Creator<Point> {
    @Override
    public Point createFromParcel(Parcel source) {
        return new Point(source);
    }

    @Override
    public Point[] newArray(int size) {
        return new Point[size];
    }
}
