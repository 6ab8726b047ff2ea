/*
 * Receives the still photo taken by Camera1 and wraps its bytes in a focused, unmirrored
 * CameraFrame sized to the picture size. It then restarts the preview and posts the frame to the
 * camera thread after the autofocus start delay.
 */
package com.microblink.secured;

import android.hardware.Camera;

import com.microblink.hardware.camera.camera1.frame.CameraFrame;
import com.microblink.util.Log;

import ns.StringTable;

/* package */class PhotoCaptureCallback implements Camera.PictureCallback {

    private long nextFrameId;

    final CameraController cameraController;

    public PhotoCaptureCallback(CameraController cameraController) {
        this.cameraController = cameraController;
        // Still-photo frame ids start at 3000000 and increase by one for each delivered photo.
        nextFrameId = 3000000L;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // static photo taken
        Log.i(this, StringTable.get(7424));
        // With no picture data, the preview state goes to IDLE and no frame is built or delivered.
        if (data == null) {
            CameraController.setPreviewState(cameraController, CameraState.IDLE);
            return;
        }

        CameraController.setPreviewing(cameraController, false);
        CameraController.getCamera(cameraController).stopPreview();
        Camera.Size size = camera.getParameters().getPictureSize();

        CameraFrame frame = new CameraFrame(size.width, size.height, 0);
        frame.setFocused(true);
        frame.setMirrored(false);
        frame.setData(data);
        frame.setFrameId(nextFrameId++);

        // restart the preview and hand the captured frame over on the camera thread
        try {
            CameraController.getCamera(cameraController).setPreviewCallbackWithBuffer(CameraController.getPreviewCallback(cameraController));
            CameraController.getCamera(cameraController).startPreview();
            // If re-registering the preview callback, restarting the preview or posting throws,
            // the error is only logged and the frame is never handed on.
            CameraController.getCameraThread(cameraController).postDelayed(new FrameTask(this, frame), CameraController.getAutoFocusConfig(cameraController).getStartDelayMs());
        } catch (RuntimeException e) {
            Log.e(this, e, StringTable.get(7425));
        }
    }
}
