package com.microblink.secured;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.microblink.hardware.orientation.Orientation;

/**
 * What every frame of a Camera2 image reader is handed out with: the device orientation and the
 * region of interest the frames are to be read in.
 */
public class ReaderConfig {

    @NonNull
    private final Orientation orientation;
    @NonNull
    private final RectF regionOfInterest;

    public ReaderConfig(@NonNull Orientation orientation, @NonNull RectF regionOfInterest) {
        this.orientation = orientation;
        this.regionOfInterest = regionOfInterest;
    }

    @NonNull
    public Orientation getOrientation() {
        return orientation;
    }

    @NonNull
    public RectF getRegionOfInterest() {
        return regionOfInterest;
    }
}
