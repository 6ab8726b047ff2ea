package com.microblink.secured;

import androidx.annotation.NonNull;

import com.microblink.hardware.camera.CameraCallback;
import com.microblink.hardware.camera.CameraCapabilities;
import com.microblink.hardware.camera.CameraDelegate;

/**
 * Chooses and builds the camera controller for a camera user.
 */
public interface CameraOpener {

    @NonNull
    CameraCallback chooseCamera(@NonNull CameraDelegate currentCamera, @NonNull CameraCapabilities cameraCaps);
}
