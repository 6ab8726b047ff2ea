/*
 * Runnable that logs, then fetches the controller's focus controller and calls startFocus(false)
 * on it unless it is null or already reports a focus in progress.
 */
package com.microblink.secured;

import com.microblink.util.Log;

import ns.StringTable;

class AutoFocusTask implements Runnable {

    final CameraController controller;

    public AutoFocusTask( CameraController controller ) {
        this.controller = controller;
    }

    @Override
    public void run() {

        Log.d( controller, StringTable.getString( 36221 ) );

        FocusController focusController = CameraController.getPreview(controller);

        if ( focusController != null && !focusController.isFocusInProgress() ) {
            focusController.startFocus( false );
        }
    }
}
