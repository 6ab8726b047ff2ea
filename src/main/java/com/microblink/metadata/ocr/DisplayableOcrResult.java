package com.microblink.metadata.ocr;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

/**
 * Characters read from a frame, with the matrix that maps them into view coordinates.
 */
public class DisplayableOcrResult {

    @NonNull
    private final String mText;
    @NonNull
    private final Matrix mTransformMatrix;

    public DisplayableOcrResult(@NonNull String text, @NonNull Matrix transformMatrix) {
        mText = text;
        mTransformMatrix = transformMatrix;
    }

    @NonNull
    public String getText() {
        return mText;
    }

    @NonNull
    public Matrix getTransformMatrix() {
        return mTransformMatrix;
    }
}
