package com.microblink.secured;

import com.microblink.hardware.accelerometer.Accelerometer;

/**
 * Starts the controller's shake detection, unless dispose has already dropped the accelerometer.
 */
class StartShakeDetectionTask implements Runnable {
    final CameraController controller;

    StartShakeDetectionTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Accelerometer accelerometer = CameraController.getAccelerometer(controller);
        if (accelerometer != null) {
            accelerometer.startListening();
        }
    }
}
