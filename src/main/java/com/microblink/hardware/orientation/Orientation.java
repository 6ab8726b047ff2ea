/*
 * Lists device and image orientations, each tied to an int code, with tests for portrait or
 * landscape.
 */
package com.microblink.hardware.orientation;

import androidx.annotation.NonNull;

/**
 * Orientation of the device or of an image, with the matching ActivityInfo screen orientation code.
 */
public enum Orientation {
    ORIENTATION_PORTRAIT(1),
    ORIENTATION_PORTRAIT_UPSIDE(9),
    ORIENTATION_LANDSCAPE_RIGHT(0),
    ORIENTATION_LANDSCAPE_LEFT(8),
    ORIENTATION_UNKNOWN(-1);

    private final int mValue;

    Orientation(int value) {
        mValue = value;
    }

    public int intValue() {
        return mValue;
    }

    /**
     * ORIENTATION_UNKNOWN counts as neither vertical nor horizontal.
     */
    public boolean isVertical() {
        return this == ORIENTATION_PORTRAIT || this == ORIENTATION_PORTRAIT_UPSIDE;
    }

    public boolean isHorizontal() {
        return this == ORIENTATION_LANDSCAPE_LEFT || this == ORIENTATION_LANDSCAPE_RIGHT;
    }

    @NonNull
    public static Orientation fromInt(int value) {
        for (Orientation orientation : values()) {
            if (orientation.mValue == value) {
                return orientation;
            }
        }
        return ORIENTATION_UNKNOWN;
    }
}
