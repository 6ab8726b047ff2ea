package com.microblink.secured;

import android.hardware.Camera;

import com.microblink.util.Log;

import ns.StringTable;

/**
 * Records autofocus movement on the controller and forwards start and stop events to its callback.
 */
class AutoFocusMoveListener implements Camera.AutoFocusMoveCallback {

    final AutofocusController controller;

    public AutoFocusMoveListener(AutofocusController controller) {
        this.controller = controller;
    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {
        Log.d(controller, StringTable.get(30676), start);
        AutofocusController.setMoving(controller, start);

        if (AutofocusController.getCallback(controller) != null) {
            // Each callback receives the focus state from before this event; the state then
            // becomes false while moving and true once stopped.
            if (start) {
                AutofocusController.getCallback(controller).onAutofocusStarted(AutofocusController.getFocusState(controller));
                AutofocusController.setFocusState(controller, false);
            } else {
                AutofocusController.getCallback(controller).onAutofocusStopped(AutofocusController.getFocusState(controller));
                AutofocusController.setFocusState(controller, true);
            }
        }
    }
}
