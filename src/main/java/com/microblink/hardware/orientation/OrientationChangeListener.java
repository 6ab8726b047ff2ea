package com.microblink.hardware.orientation;

import androidx.annotation.NonNull;

/**
 * Told when the camera-hosting view turned to a new orientation.
 */
public interface OrientationChangeListener {
    void onOrientationChange(@NonNull Orientation orientation);
}
