package com.microblink.view;

/**
 * How the camera preview is fitted into its view: whole preview visible (FIT) or view filled
 * with the preview cropped (FILL).
 */
public enum CameraAspectMode {
    ASPECT_FIT,
    ASPECT_FILL
}
