package com.microblink.view.surface;

/**
 * Posted when the preview's rotation changes: applies the new transform on the view's thread.
 */
class PreviewHolder implements Runnable {

    final CameraTextureView cameraTextureView;

    public PreviewHolder(CameraTextureView cameraTextureView) {
        this.cameraTextureView = cameraTextureView;
    }

    @Override
    public void run() {
        CameraTextureView.applyTransform(cameraTextureView);
    }
}
