package com.microblink.secured;

import androidx.annotation.NonNull;

/**
 * Starts the controller's preview once the surface is ready or its size changed. The controller
 * itself skips the start while it is already previewing or lacks a camera.
 */
class PreviewRenderer {
    private final CameraController controller;

    PreviewRenderer(@NonNull CameraController controller) {
        this.controller = controller;
    }

    public void onSurfaceReady() {
        CameraController.startPreview(controller);
    }

    public void render() {
        CameraController.startPreview(controller);
    }
}
