package com.microblink.metadata.detection.points;

import androidx.annotation.NonNull;

import com.microblink.geometry.PointSet;

/**
 * Points found on a frame, in view coordinates, with what they stand for.
 */
public class DisplayablePointsDetection {

    @NonNull
    private final PointSet mPoints;
    @NonNull
    private final PointsType mPointsType;

    public DisplayablePointsDetection(@NonNull PointSet points, @NonNull PointsType pointsType) {
        mPoints = points;
        mPointsType = pointsType;
    }

    @NonNull
    public PointSet getPointSet() {
        return mPoints;
    }

    @NonNull
    public PointsType getPointsType() {
        return mPointsType;
    }
}
