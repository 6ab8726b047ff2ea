/*
 * Handles autofocus results for the first camera API controller and drives its retry loop. Each
 * result reports focus stopped, clears the busy and pending flags and stores the success, which
 * the profile may force to true. On success, the next autofocus is scheduled after 3000 ms and the
 * attempt count goes back to 0. On failure while the controller is not focusing, a new focus is
 * prepared, even attempt counts switch between two focus modes, the listener hears of failure at
 * four attempts, and a retry follows after 500 ms.
 */
package com.microblink.secured;

import android.hardware.Camera;

import com.microblink.util.Log;

import java.util.List;

import ns.o;

/**
 * Receives events from focus.
 *
 */

class Camera1FocusCallback implements android.hardware.Camera.AutoFocusCallback {

    final Camera1AutofocusController controller;

    public Camera1FocusCallback(Camera1AutofocusController controller) {
        this.controller = controller;
    }

    /**
     * Returns quietly when there is no camera or its parameters cannot be read. A null,
     * unsupported or already active mode leaves the camera untouched, and the mode is logged only
     * after setParameters succeeds.
     */
    private void setFocusMode(String mode) {
        if (controller.camera == null) {
            return;
        }
        Camera.Parameters p;
        try {
            p = controller.camera.getParameters();
        } catch (RuntimeException e) {
            Log.w(this, e, o.a(24302));
            SharedInstances.getPreviewHolder().logError(e);
            return;
        }
        List<String> focusModes = p.getSupportedFocusModes();
        String focusMode = p.getFocusMode();
        if (mode != null && focusModes != null && focusModes.contains(mode) && !mode.equals(focusMode)) {
            p.setFocusMode(mode);
            Log.d(controller, o.a(24300), mode);
            try {
                controller.camera.setParameters(p);
                SharedInstances.getPreviewHolder().logFocusMode(mode);
            } catch (RuntimeException e) {
                Log.e(controller, e, o.a(24301));
                SharedInstances.getPreviewHolder().logError(e);
            }
        }
    }

    @Override
    public void onAutoFocus(boolean success, android.hardware.Camera c) {
        if (Camera1AutofocusController.getListener(controller) != null) {
            Camera1AutofocusController.getListener(controller).onAutofocusStopped(Camera1AutofocusController.getMeteringAreas(controller));
        }
        controller.focusBusy = false;
        Camera1AutofocusController.resetPending(controller);

        Log.i(controller, o.a(24303), success, Camera1AutofocusController.getFocusState(controller));
        boolean isProfile = Camera1AutofocusController.getProfile(controller).isSupportedByProfile();
        if (isProfile) {
            Log.i(controller, o.a(24304));
            // Consider the focus always successful if profile.
            success = true;
        }

        controller.focused = success;
        // The attempt count is logged before a success resets it to 0.
        SharedInstances.getPreviewHolder().logFocusResult(controller.focused, isProfile, Camera1AutofocusController.getFocusAttempts(controller));

        if (success) {
            // schedule a new autofocus
            Camera1AutofocusController.scheduleRetry(controller, 3000);
            Camera1AutofocusController.setFocusAttempts(controller, 0);
        } else if (!Camera1AutofocusController.isFocusing(controller)) {
            // failed
            Camera1AutofocusController.prepareFocus(controller);

            // on every second attempt, switch between the two focus modes
            if ((Camera1AutofocusController.getFocusAttempts(controller) % 2) == 0) {
                // Reached for counts 0, 2, 4 and so on; for counts 1 or 3 the current mode stays.
                if (controller.camera != null) {
                    Camera.Parameters p;
                    try {
                        p = controller.camera.getParameters();
                    } catch (RuntimeException e) {
                        Log.w(this, e, o.a(24307));
                        SharedInstances.getPreviewHolder().logError(e);
                        // A null value skips the mode switch, but the failure notice and the retry
                        // below still run.
                        p = null;
                    }
                    if (p != null) {
                        String focusMode = p.getFocusMode();
                        String mode = o.a(24305);
                        String otherMode = o.a(24306);
                        // If the current mode is neither of the two, nothing is switched.
                        if (mode.equals(focusMode)) {
                            setFocusMode(otherMode);
                        } else if (otherMode.equals(focusMode)) {
                            setFocusMode(mode);
                        }
                    }
                }
            }
            // The test uses equality, so the failure notice is sent when the count is exactly 4
            // and not on later attempts.
            if (Camera1AutofocusController.getFocusAttempts(controller) == 4) {
                if (Camera1AutofocusController.getListener(controller) != null) {
                    Camera1AutofocusController.getListener(controller).onAutofocusFailed();
                }
            }

            // schedule new autofocus with short delay
            Camera1AutofocusController.scheduleRetry(controller, 500);
        }
    }
}
