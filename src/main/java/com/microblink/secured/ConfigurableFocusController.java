package com.microblink.secured;

import androidx.annotation.NonNull;

import com.microblink.hardware.HardwareProfiles;
import com.microblink.hardware.camera.CameraSpec;

/**
 * Focus for the triggered focus mode: continuous only when autofocus was asked for.
 */
class ConfigurableFocusController extends AutofocusController {
    ConfigurableFocusController(@NonNull CameraSpec spec, @NonNull HardwareProfiles profiles, boolean continuous) {
        super(spec, profiles, continuous);
    }
}
