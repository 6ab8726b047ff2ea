/*
 * Runs when a captured photo frame is ready: it cancels and resets the active focus controller,
 * returns the camera controller to previewing in the IDLE state, and passes the frame to the
 * camera spec.
 */
package com.microblink.secured;

import com.microblink.hardware.camera.camera1.frame.CameraFrame;

class FrameTask implements Runnable {

    final PhotoCaptureCallback callback;
    final CameraFrame frame;

    public FrameTask(PhotoCaptureCallback callback, CameraFrame frame) {
        this.callback = callback;
        this.frame = frame;
    }

    @Override
    public void run() {
        FocusController preview = CameraController.getActiveFocusController(callback.cameraController);
        if (preview != null) {
            preview.cancelFocus();
            preview.resetFocus();
        }

        CameraController.setPreviewing(callback.cameraController, true);
        CameraController.setPreviewState(callback.cameraController, CameraState.IDLE);

        if (CameraController.getCameraSpec(callback.cameraController) != null) {
            CameraController.getCameraSpec(callback.cameraController).notifyFrame(frame);
        }

        // Metadata is cleared even when no spec was set.
        frame.clearMetadata();
    }

}
