package com.microblink.secured;

import com.microblink.hardware.camera.camera1.frame.Camera1Frame;
import com.microblink.util.Log;

import ns.StringTable;

/**
 * Hands a processed frame's buffer back to the camera and tells the preview it was recycled.
 */
class RecycleFrameTask implements Runnable {
        final CameraController cameraController;
        final Camera1Frame frame;

        public RecycleFrameTask(CameraController cameraController, Camera1Frame frame) {
            this.cameraController = cameraController;
            this.frame = frame;
        }

        @Override
        public void run() {

            // camera is gone or stop was requested, do not return the buffer
            if (CameraController.getCamera(cameraController) == null || CameraController.isStopRequested(cameraController)) {
                Log.w(cameraController, StringTable.get(6149));
                return;
            }

            // return frame buffer to the camera
            if (frame.getCallbackBuffer() != null) {
                // A frame without a callback buffer returns nothing but still notifies the
                // preview.
                CameraController.getCamera(cameraController).addCallbackBuffer(frame.getCallbackBuffer());
            }

            // notify the preview that the frame has been recycled
            FocusController previewView = CameraController.getPreview(cameraController);
            // The preview may be absent; it is only notified while the camera is present and no
            // stop is requested.
            if (previewView != null) {
                previewView.onRecycled();
            }
        }
    }
