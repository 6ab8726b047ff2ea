/*
 * Handles the result of a one-shot autofocus on the first camera API. It clears the controller's
 * focusing and active-autofocus flags and counts the result as a success when the camera info is
 * supported by the profile. It then tells the listener that focus stopped, and that it failed if
 * it did. Finally it sets a new focus mode on the camera and logs the outcome to the shared
 * preview holder.
 */
package com.microblink.secured;

import android.hardware.Camera;

import com.microblink.util.Log;

import ns.o;

/**
 * Listens to autofocus results.
 *
 */

class AutoFocusCallbackImpl implements android.hardware.Camera.AutoFocusCallback {

    final AutofocusController controller;

    public AutoFocusCallbackImpl(AutofocusController controller) {
        this.controller = controller;
    }

    @Override
    public void onAutoFocus(boolean success, android.hardware.Camera c) {
        Log.v(controller, o.a(30410), success);

        // Both flags are cleared before any listener call, so listener code already sees autofocus
        // as idle.
        AutofocusController.setFocusing(controller, false);
        AutofocusController.setAutoFocusActive(controller,false);

        boolean isProfile = (AutofocusController.getCameraInfo(controller) != null && AutofocusController.getCameraInfo(controller).isSupportedByProfile());
        if (isProfile) {
            Log.i(controller, o.a(30411));
            // Consider the focus always successful if profile.
            success = true;
        }

        if (AutofocusController.getListener(controller) != null) {
            AutofocusController.getListener(controller).onAutofocusStopped(AutofocusController.getFocusAreas(controller));
            // The focused flag is updated only when a listener is set.
            AutofocusController.setFocused(controller, success);
            if (!success) {
                AutofocusController.getListener(controller).onAutofocusFailed();
            }
        }

        if (AutofocusController.getCamera(controller) != null) {
            try {
                Camera.Parameters p = c.getParameters();
                p.setFocusMode(o.a(30412));
                c.setParameters(p);
            } catch (RuntimeException e) {
                SharedInstances.getPreviewHolder().logError(e);
                Log.w(controller, e, o.a(30413));
            }
        }

        // This runs even when setting the focus mode threw, and the attempt count passed here is
        // always 0.
        SharedInstances.getPreviewHolder().logFocusResult(success, isProfile, 0);
    }
}
