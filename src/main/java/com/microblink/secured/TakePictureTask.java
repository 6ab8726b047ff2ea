/*
 * Runnable that starts a still capture on a CameraController's camera.
 */
package com.microblink.secured;

class TakePictureTask implements Runnable {

    private final CameraController controller;

    public TakePictureTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Capture starts only when there is a camera, the preview is running and no capture is
        // already in progress.
        if (CameraController.getCamera(controller) != null && CameraController.getPreviewState(controller) != CameraState.CAPTURING && CameraController.isPreviewing(controller)) {
            // The state becomes CAPTURING before takePicture, so any later run of this task is
            // skipped until that state changes.
            CameraController.setPreviewState(controller, CameraState.CAPTURING);
            CameraController.getCamera(controller).takePicture(null, null, CameraController.getPictureCallback(controller));
        }
    }
}
