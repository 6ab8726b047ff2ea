/*
 * Resumes focus after a shake: it cancels any running focus, starts a new focus unless the mode is
 * continuous and shake is disabled, then unpauses focus.
 */
package com.microblink.secured;

class ResumeTask implements Runnable {

    final CameraController.ShakeListener shakeListener;

    public ResumeTask(CameraController.ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    @Override
    public void run() {
        FocusController preview = CameraController.getPreview(shakeListener.controller);
        if (preview != null) {
            preview.cancelFocus();

            // For example, continuous mode with shake enabled still restarts focus, and
            // non-continuous mode always does.
            if (!preview.isContinuous() || CameraController.getCameraSettings(shakeListener.controller).isShakeEnabled()) {
                preview.startFocus(true);
            }

            preview.setFocusPaused(false);
        }
    }

}
