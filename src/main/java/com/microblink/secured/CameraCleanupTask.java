/*
 * Tears down camera state on the shared CameraController: it tells the preview that it stopped,
 * stops the accelerometer, releases the camera, and then clears the stored preview object and the
 * stop-requested flag.
 */
package com.microblink.secured;

import com.microblink.hardware.accelerometer.Accelerometer;
import com.microblink.util.Log;

import ns.StringTable;

class CameraCleanupTask implements Runnable {

    final CameraController controller;

    public CameraCleanupTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        final FocusController previewRef = CameraController.getPreview(controller);
        if (previewRef != null) {
            Log.i(controller, StringTable.get(30544));
            previewRef.onPreviewStopped();
        }
        final Accelerometer iccRef = CameraController.getAccelerometer(controller);
        if (iccRef != null) {
            Log.i(controller, StringTable.get(30545));
            iccRef.stopListening();
        }
        CameraController.releaseCamera(controller);
        CameraController.setAutoFocusConfig(controller, null);
        // The flag is reset last, after the preview, the accelerometer and the camera have all
        // been handled above.
        CameraController.setStopRequested(controller, false);
    }
}
