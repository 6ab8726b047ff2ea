package com.microblink.view.viewfinder.points;

import androidx.annotation.NonNull;

import com.microblink.metadata.detection.points.DisplayablePointsDetection;

/**
 * A view that can show points detected by the recognizers.
 */
public interface IDisplayablePointsView {
    void addDisplayablePointsDetection(@NonNull DisplayablePointsDetection detection);
}
