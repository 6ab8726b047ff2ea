/*
 * Adapts a Camera2Controller to the frame reader's listener. The readiness, running, stability and
 * reset queries read the controller's session, camera listener, configuration and accelerometer,
 * and each delivered frame is forwarded to the camera listener.
 */
package com.microblink.secured;

class CameraCallbacks implements Camera2ImageReader.FrameListener {


    final Camera2Controller camera2Controller;


    public CameraCallbacks(Camera2Controller camera2Controller) {
        this.camera2Controller = camera2Controller;
    }

    @Override
    public boolean isReady() {
        return Camera2Controller.getSession(camera2Controller).isReady();
    }

    @Override
    public boolean isRunning() {
        com.microblink.hardware.camera.CameraFrameListener camera = camera2Controller.camera;
        // With no camera listener attached, the reader is treated as not running.
        return camera != null && camera.isActive();
    }

    @Override
    public void reset() {
        if (!Camera2Controller.getConfig(camera2Controller).isConfigured()) {
            // The session is recreated only while the configuration is not yet configured, so a
            // configured controller keeps its current session.
            Camera2Controller.setSession(camera2Controller, Camera2Controller.createSession(camera2Controller));
        }
    }

    @Override
    public boolean isEnabled() {
        com.microblink.hardware.accelerometer.Accelerometer accelerometerController = camera2Controller.accelerometer;
        // Without an accelerometer, every frame counts as stable.
        return accelerometerController == null || accelerometerController.isStable();
    }

    @Override
    public void onFrame(PreviewFrame frame) {
        com.microblink.hardware.camera.CameraFrameListener camera = camera2Controller.camera;
        // Frames are not forwarded anywhere when no camera listener is attached.
        if (camera != null) {
            camera.onCameraFrame(frame);
        }
    }
}
