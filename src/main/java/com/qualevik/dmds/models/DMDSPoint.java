/*
 * Holds one corner as a pair of floats and passes it through a Parcel. The x and y fields are
 * public and also have getters.
 */
package com.qualevik.dmds.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A corner of a detected document in view coordinates.
 */
public class DMDSPoint implements Parcelable {

    public float x;
    public float y;

    public DMDSPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Reads x, then y, the order writeToParcel writes them.
     */
    protected DMDSPoint(Parcel in) {
        this.x = in.readFloat();
        this.y = in.readFloat();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DMDSPoint> CREATOR = new Creator<DMDSPoint>() {
        @Override
        public DMDSPoint createFromParcel(Parcel in) {
            return new DMDSPoint(in);
        }

        @Override
        public DMDSPoint[] newArray(int size) {
            return new DMDSPoint[size];
        }
    };
}
