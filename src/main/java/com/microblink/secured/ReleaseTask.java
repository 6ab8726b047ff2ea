/*
 * Runs releaseFocus on the controller's preview focus controller; nothing happens when that
 * controller is null.
 */
package com.microblink.secured;

/**
 * Task which releases the autofocus
 *
 */

class ReleaseTask implements Runnable {

    final CameraController.ShakeListener shakeListener;

    public ReleaseTask(CameraController.ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    @Override
    public void run() {
        FocusController preview = CameraController.getPreview(shakeListener.controller);
        if (preview != null) {
            preview.releaseFocus();
        }
    }
}
