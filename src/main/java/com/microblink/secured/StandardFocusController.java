package com.microblink.secured;

import androidx.annotation.NonNull;

import com.microblink.hardware.HardwareProfiles;
import com.microblink.hardware.camera.CameraSpec;

/**
 * Focus for the continuous focus modes: the camera focuses by itself, and the spec is told of
 * each focus pass.
 */
class StandardFocusController extends AutofocusController {
    StandardFocusController(@NonNull CameraSpec spec, @NonNull HardwareProfiles profiles) {
        super(spec, profiles, true);
    }
}
