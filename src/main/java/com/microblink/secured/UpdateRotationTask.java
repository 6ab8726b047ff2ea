/*
 * Runnable that sets the camera's display orientation from the given display rotation, the sensor
 * orientation and whether the camera is front-facing.
 */
package com.microblink.secured;

import com.microblink.hardware.camera.CameraType;
import com.microblink.util.CameraOrientationHelper;

/**
 * Turns the open camera's display orientation to a new display rotation.
 */
class UpdateRotationTask implements Runnable {
    final CameraController controller;
    final int rotation;

    UpdateRotationTask(CameraController controller, int rotation) {
        this.controller = controller;
        this.rotation = rotation;
    }

    @Override
    public void run() {
        // Camera, sensor orientation and camera type are read from the controller when the task
        // runs, not when it is created.
        CameraOrientationHelper.setCameraDisplayOrientation(CameraController.getCamera(controller), rotation,
                CameraController.getSensorOrientation(controller),
                CameraController.getCameraType(controller) == CameraType.CAMERA_FRONTFACE);
    }
}
