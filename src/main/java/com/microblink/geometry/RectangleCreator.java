/*
 * Reads a Rectangle back from a Parcel through its two-argument constructor, passing null as the
 * second argument, and allocates Rectangle arrays.
 */
package com.microblink.geometry;

import android.os.Parcel;
import android.os.Parcelable;

final class RectangleCreator implements Parcelable.Creator<Rectangle> {
    @Override
    public Rectangle createFromParcel(Parcel source) {
        return new Rectangle(source, null);
    }

    @Override
    public Rectangle[] newArray(int size) {
        return new Rectangle[size];
    }
}
