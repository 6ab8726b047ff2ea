package com.microblink.metadata.detection.quad;

import androidx.annotation.NonNull;

import com.microblink.geometry.Quadrilateral;

/**
 * A document detection ready to show: its corners in the camera frame (display location) and the
 * same corners transformed to view coordinates.
 */
public class DisplayableQuadDetection {

    @NonNull
    private final Quadrilateral mDisplayLocation;
    @NonNull
    private final Quadrilateral mTransformedDisplayLocation;

    public DisplayableQuadDetection(@NonNull Quadrilateral displayLocation, @NonNull Quadrilateral transformedDisplayLocation) {
        mDisplayLocation = displayLocation;
        mTransformedDisplayLocation = transformedDisplayLocation;
    }

    @NonNull
    public Quadrilateral getDisplayLocation() {
        return mDisplayLocation;
    }

    @NonNull
    public Quadrilateral getTransformedDisplayLocation() {
        return mTransformedDisplayLocation;
    }
}
