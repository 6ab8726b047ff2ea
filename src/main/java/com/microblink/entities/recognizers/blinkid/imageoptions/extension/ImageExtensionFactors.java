package com.microblink.entities.recognizers.blinkid.imageoptions.extension;

import androidx.annotation.NonNull;

/**
 * Factors by which each edge of a document image is extended, relative to the document size.
 * The array form used by the native settings holds them as top, bottom, left, right.
 */
public final class ImageExtensionFactors {

    private final float mUpFactor;
    private final float mDownFactor;
    private final float mLeftFactor;
    private final float mRightFactor;

    public ImageExtensionFactors() {
        this(0f, 0f, 0f, 0f);
    }

    public ImageExtensionFactors(float upFactor, float downFactor, float leftFactor, float rightFactor) {
        mUpFactor = upFactor;
        mDownFactor = downFactor;
        mLeftFactor = leftFactor;
        mRightFactor = rightFactor;
    }

    public float getUpFactor() {
        return mUpFactor;
    }

    public float getDownFactor() {
        return mDownFactor;
    }

    public float getLeftFactor() {
        return mLeftFactor;
    }

    public float getRightFactor() {
        return mRightFactor;
    }

    @NonNull
    public float[] serializeToArray() {
        return new float[]{mUpFactor, mDownFactor, mLeftFactor, mRightFactor};
    }

    /** Builds factors from {@link #serializeToArray()}'s order; a missing array gives no extension. */
    @NonNull
    public static ImageExtensionFactors createFromArray(float[] array) {
        if (array == null || array.length < 4) {
            return new ImageExtensionFactors();
        }
        return new ImageExtensionFactors(array[0], array[1], array[2], array[3]);
    }
}
