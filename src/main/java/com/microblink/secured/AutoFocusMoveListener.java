/*
 * Camera1 callback that mirrors autofocus movement into an AutofocusController. It logs each
 * change, records whether focusing is in progress, and forwards start and stop events to the
 * controller's listener along with the current focus areas.
 */
package com.microblink.secured;

import android.hardware.Camera;

import com.microblink.util.Log;

import ns.StringTable;

class AutoFocusMoveListener implements Camera.AutoFocusMoveCallback {

    final AutofocusController controller;

    public AutoFocusMoveListener(AutofocusController controller) {
        this.controller = controller;
    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {
        Log.d(controller, StringTable.get(30676), start);
        // The focusing flag is updated on every event, but the focused flag below changes only
        // when a listener is set.
        AutofocusController.setFocusing(controller, start);

        if (AutofocusController.getListener(controller) != null) {
            // Each callback receives the current focus areas; the focused state then becomes
            // false while moving and true once stopped.
            if (start) {
                AutofocusController.getListener(controller).onAutofocusStarted(AutofocusController.getFocusAreas(controller));
                AutofocusController.setFocused(controller, false);
            } else {
                AutofocusController.getListener(controller).onAutofocusStopped(AutofocusController.getFocusAreas(controller));
                AutofocusController.setFocused(controller, true);
            }
        }
    }
}
