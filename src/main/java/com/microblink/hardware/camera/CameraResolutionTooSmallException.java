/*
 * Thrown when the camera cannot give a large enough frame resolution.
 */
package com.microblink.hardware.camera;

public class CameraResolutionTooSmallException extends RuntimeException {
    public CameraResolutionTooSmallException(String message) {
        super(message);
    }
}
