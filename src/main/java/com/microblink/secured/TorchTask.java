/*
 * Runnable that turns the torch on or off on the controller's current camera through a
 * CameraParamsConfigurator, then tells the optional callback whether it worked.
 */
package com.microblink.secured;

import android.hardware.Camera;

import com.microblink.hardware.SuccessCallback;
import com.microblink.util.Log;

import ns.StringTable;

/**
 * Switches the open camera's torch and answers the callback with whether the mode was applied.
 */
class TorchTask implements Runnable {
    final CameraController controller;
    final SuccessCallback callback;
    final boolean state;

    TorchTask(CameraController controller, SuccessCallback callback, boolean state) {
        this.controller = controller;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public void run() {
        // Stays false when no camera is open, so the callback still hears of a failure.
        boolean success = false;
        Camera camera = CameraController.getCamera(controller);
        if (camera != null) {
            try {
                CameraParamsConfigurator configurator = new CameraParamsConfigurator(camera);
                success = configurator.setFlashMode(state);
                // Parameters are written back only when the flash mode was accepted, so a rejected
                // mode leaves the camera unchanged.
                if (success) {
                    configurator.applyTo(camera);
                }
            } catch (RuntimeException e) {
                // A runtime error while reading or applying parameters is logged and reported as a
                // failure, and it does not escape the task.
                Log.e(controller, e, StringTable.get(37926));
                success = false;
            }
        }
        // The callback may be null; the task then only switches the torch.
        if (callback != null) {
            callback.onOperationDone(success);
        }
    }
}
