package com.microblink.hardware.camera;

/**
 * The camera user a selected controller serves: Camera1 hands it frames as a CameraSpec, Camera2 as a
 * CameraFrameListener.
 */
public interface CameraDelegate extends CameraSpec, CameraFrameListener {
}
