package com.microblink.hardware.camera;

import androidx.annotation.NonNull;

/**
 * A camera that a camera view shows the preview of.
 */
public interface CameraCallback {

    @NonNull
    SurfaceProvider getSurfaceProvider();
}
