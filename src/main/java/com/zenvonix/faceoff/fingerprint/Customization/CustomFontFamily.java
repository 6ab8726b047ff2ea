package com.zenvonix.faceoff.fingerprint.Customization;

import android.os.Parcel;
import android.os.Parcelable;

import com.drateria.sdk.fourf.ui.FaceoffCustomization;

/**
 * The font resources of the scanner's screens, handed to the capture screens by apply(); with none
 * set the screens keep their own fonts.
 */
public class CustomFontFamily implements Parcelable {
    private int regular;
    private int bold;
    private int semiBold;

    public CustomFontFamily() {
    }

    public CustomFontFamily(int regular, int bold, int semiBold) {
        this.regular = regular;
        this.bold = bold;
        this.semiBold = semiBold;
    }

    protected CustomFontFamily(Parcel in) {
        regular = in.readInt();
        bold = in.readInt();
        semiBold = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(regular);
        dest.writeInt(bold);
        dest.writeInt(semiBold);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomFontFamily> CREATOR = new Creator<CustomFontFamily>() {
        @Override
        public CustomFontFamily createFromParcel(Parcel in) {
            return new CustomFontFamily(in);
        }

        @Override
        public CustomFontFamily[] newArray(int size) {
            return new CustomFontFamily[size];
        }
    };

    /** Hands the fonts to the capture screens. */
    public void apply() {
        if (regular != 0 || bold != 0 || semiBold != 0) {
            FaceoffCustomization.setCustomFont(regular, bold, semiBold);
        }
    }
}
