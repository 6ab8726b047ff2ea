/*
 * Callback that receives the points detected on a frame and their type.
 */
package com.microblink.metadata.detection.points;

import androidx.annotation.NonNull;

public interface PointsDetectionCallback {
    void onPointsDetection(@NonNull DisplayablePointsDetection displayablePointsDetection);
}
