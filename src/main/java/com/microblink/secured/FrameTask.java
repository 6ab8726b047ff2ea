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
        // Focus is stopped and cleared, then previewing and IDLE are set, before the spec sees the
        // frame.
        FocusController preview = CameraController.getActivePreview(callback.controller);
        if (preview != null) {
            preview.stopFocus();
            preview.clearFocus();
        }

        CameraController.setPreviewing(callback.controller, true);
        CameraController.setPreviewState(callback.controller, CameraState.IDLE);

        if (CameraController.getCameraSpec(callback.controller) != null) {
            CameraController.getCameraSpec(callback.controller).notifyFrame(frame);
        }

        // Metadata is cleared only after notifyFrame returns.
        frame.clearMetadata();
    }

}
