package com.microblink.view;

import androidx.annotation.NonNull;

import com.microblink.hardware.orientation.Orientation;

/**
 * Asked whether the camera-hosting view may follow the device into the given orientation.
 */
public interface OrientationAllowedListener {
    boolean isOrientationAllowed(@NonNull Orientation orientation);
}
