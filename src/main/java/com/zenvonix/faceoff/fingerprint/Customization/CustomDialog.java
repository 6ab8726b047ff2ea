/*
 * Holds four dialog colours, set through chained setters and sent across a Parcel. apply() passes
 * each non-zero colour to FaceoffCustomization.
 */
package com.zenvonix.faceoff.fingerprint.Customization;

import android.os.Parcel;
import android.os.Parcelable;

import com.drateria.sdk.fourf.ui.FaceoffCustomization;

/**
 * The colours of the scanner's result dialogs, handed to the capture screens by apply(). A colour
 * left at 0 keeps the capture screens' own.
 */
public class CustomDialog implements Parcelable {
    private int dialogTitleColor;
    private int dialogImageBackgroundColor;
    private int dialogImageForegroundColor;
    private int dialogButtonBackgroundColor;

    public CustomDialog() {
    }

    /**
     * Must read in the order writeToParcel writes: title, image background, image foreground,
     * button background. Any change in order would mix the colours up.
     */
    protected CustomDialog(Parcel in) {
        dialogTitleColor = in.readInt();
        dialogImageBackgroundColor = in.readInt();
        dialogImageForegroundColor = in.readInt();
        dialogButtonBackgroundColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dialogTitleColor);
        dest.writeInt(dialogImageBackgroundColor);
        dest.writeInt(dialogImageForegroundColor);
        dest.writeInt(dialogButtonBackgroundColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR so the platform can rebuild a CustomDialog from a
     * Parcel.
     */
    public static final Creator<CustomDialog> CREATOR = new Creator<CustomDialog>() {
        @Override
        public CustomDialog createFromParcel(Parcel in) {
            return new CustomDialog(in);
        }

        @Override
        public CustomDialog[] newArray(int size) {
            return new CustomDialog[size];
        }
    };

    /**
     * Each setter returns this, so calls chain, e.g. new
     * CustomDialog().setDialogTitleColor(c).setDialogButtonBackgroundColor(d).
     */
    public CustomDialog setDialogTitleColor(int dialogTitleColor) {
        this.dialogTitleColor = dialogTitleColor;
        return this;
    }

    public CustomDialog setDialogImageBackgroundColor(int dialogImageBackgroundColor) {
        this.dialogImageBackgroundColor = dialogImageBackgroundColor;
        return this;
    }

    public CustomDialog setDialogImageForegroundColor(int dialogImageForegroundColor) {
        this.dialogImageForegroundColor = dialogImageForegroundColor;
        return this;
    }

    public CustomDialog setDialogButtonBackgroundColor(int dialogButtonBackgroundColor) {
        this.dialogButtonBackgroundColor = dialogButtonBackgroundColor;
        return this;
    }

    /** Hands these colours to the capture screens. */
    public void apply() {
        // 0 means unset, so a colour of 0x00000000 (fully transparent black) cannot be applied
        // through this class.
        if (dialogTitleColor != 0) {
            FaceoffCustomization.setDialogTitleColor(dialogTitleColor);
        }
        if (dialogImageBackgroundColor != 0) {
            FaceoffCustomization.setDialogImageBackgroundColor(dialogImageBackgroundColor);
        }
        if (dialogImageForegroundColor != 0) {
            FaceoffCustomization.setDialogImageForegroundColor(dialogImageForegroundColor);
        }
        if (dialogButtonBackgroundColor != 0) {
            FaceoffCustomization.setDialogButtonBackgroundColor(dialogButtonBackgroundColor);
        }
    }
}
