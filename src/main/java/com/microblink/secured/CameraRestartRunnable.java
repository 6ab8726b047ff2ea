/*
 * Restarts the camera2 capture session when run from a queue, and does nothing when the controller
 * has no camera device or no session queue. Access and state failures during the restart are
 * logged as warnings instead of propagating, so the thread running the task is not interrupted by
 * them.
 */
package com.microblink.secured;

import android.hardware.camera2.CameraAccessException;

import com.microblink.util.Log;

import ns.StringTable;

class CameraRestartRunnable implements Runnable {
    final Camera2Controller controller;

    public CameraRestartRunnable(Camera2Controller controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (Camera2Controller.getCameraDevice(controller) == null || Camera2Controller.getSessionQueue(controller) == null) {
            return;
        }
        try {
            Camera2Controller.restartSession(controller);
        } catch (CameraAccessException e) {
            Log.w(this, e, StringTable.get(4344));
        } catch (IllegalStateException e) {
            Log.w(this, e, StringTable.get(4343));
        }
    }
}
