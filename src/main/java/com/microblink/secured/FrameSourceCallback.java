/*
 * Passes camera2 image-reader frames to the camera spec. Readiness follows the controller's
 * session, the listener always reports running, and it is enabled only when an accelerometer
 * exists and is available. Each frame is recycled after the spec, if set, is notified.
 */
package com.microblink.secured;

import com.microblink.hardware.accelerometer.Accelerometer;
import com.microblink.hardware.camera.CameraSpec;

class FrameSourceCallback implements Camera2ImageReader.FrameListener {

    final Camera2Controller controller;

    public FrameSourceCallback(Camera2Controller controller) {
        this.controller = controller;
    }

    @Override
    public boolean isReady() {
        return Camera2Controller.getSession(controller).isReady();
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        Accelerometer accelerometer = controller.accelerometer;
        return accelerometer != null && accelerometer.isAvailable();
    }

    @Override
    public void onFrame(PreviewFrame frame) {
        CameraSpec spec = controller.cameraSpec;
        if (spec != null) {
            spec.notifyFrame(frame);
        }
        frame.recycle();
    }
}
