package com.microblink.secured;

/**
 * Whether a Camera1 controller is taking a still picture.
 */
public enum CameraState {
    IDLE,
    CAPTURING
}
