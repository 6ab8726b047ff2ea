/*
 * Carries one face image and passes it through a Parcel. The single bitmap is written and read
 * back in the same slot.
 */
package com.qualevik.dmds.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Face image found on a scanned document.
 */
public class DMDSFace implements Parcelable {

    /**
     * Stays null until set; writeParcelable and readParcelable carry a null through unchanged.
     */
    private Bitmap faceBitmap;

    public DMDSFace() {
    }

    /**
     * Reads with Bitmap's class loader, in the one position writeToParcel wrote it.
     */
    protected DMDSFace(Parcel in) {
        faceBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public Bitmap getFaceBitmap() {
        return faceBitmap;
    }

    public void setFaceBitmap(Bitmap faceBitmap) {
        this.faceBitmap = faceBitmap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(faceBitmap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DMDSFace> CREATOR = new Creator<DMDSFace>() {
        @Override
        public DMDSFace createFromParcel(Parcel in) {
            return new DMDSFace(in);
        }

        @Override
        public DMDSFace[] newArray(int size) {
            return new DMDSFace[size];
        }
    };
}
