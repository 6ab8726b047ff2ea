package com.microblink.view.surface;

/**
 * Runnable that requests a new layout of the camera texture view.
 */
class LayoutRequestRunnable implements Runnable {

    final CameraTextureView cameraTextureView;

    public LayoutRequestRunnable(CameraTextureView cameraTextureView) {
        this.cameraTextureView = cameraTextureView;
    }

    @Override
    public void run() {
        // Running this after a preview size change triggers a fresh onMeasure with the new aspect.
        cameraTextureView.requestLayout();
    }
}
