package com.microblink.secured;

/**
* Internal class that stops the controller's accelerometer, if there is one.
*/
class AccelerometerStopTask implements Runnable {
    final CameraController controller;

    public AccelerometerStopTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        com.microblink.hardware.accelerometer.Accelerometer accelerometer = CameraController.getAccelerometer(controller);
        if (accelerometer != null) {
            accelerometer.stopListening();
        }
    }
}
