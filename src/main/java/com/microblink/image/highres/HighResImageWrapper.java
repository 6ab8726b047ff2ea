package com.microblink.image.highres;

import androidx.annotation.NonNull;

import com.microblink.image.Image;

/**
 * A high resolution still taken by the camera during scanning.
 */
public class HighResImageWrapper {

    @NonNull
    private final Image mImage;

    public HighResImageWrapper(@NonNull Image image) {
        mImage = image;
    }

    @NonNull
    public Image getImage() {
        return mImage;
    }
}
