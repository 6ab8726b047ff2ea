/*
 * Handles the outcome of configuring a camera2 capture session for a Camera2Controller, updating
 * its session and its opening and open flags, then continuing setup or reporting an error.
 */
package com.microblink.secured;

import android.hardware.camera2.CameraCaptureSession;

import androidx.annotation.NonNull;

import ns.StringTable;

class SessionStateCallback extends CameraSessionStateCallback {

    private final Camera2Controller session;

    public SessionStateCallback(Camera2Controller session) {
        this.session = session;
    }

    @Override
    public void onConfigured(@NonNull CameraCaptureSession camera2Session) {
        // The session is stored before the flags change, so onSessionConfigured can already use
        // it.
        Camera2Controller.setCaptureSession(session, camera2Session);

        // set opening state of the camera2Session to false
        Camera2Controller.setOpening(session, false);
        // now, camera2Session is open

        Camera2Controller.setSessionOpen(session, true);

        Camera2Controller.onSessionConfigured(session);
    }

    @Override
    public void onConfigureFailed(@NonNull CameraCaptureSession camera2Session) {
        Camera2Controller.setCaptureSession(session, null);
        // On failure, the camera device is closed and both flags are cleared before the error
        // listener is called, so the controller is idle when the error arrives.
        Camera2Controller.getCamera(session).close();
        Camera2Controller.setOpening(session, false);
        Camera2Controller.setSessionOpen(session, false);
        Camera2Controller.getErrorListener(session).onError(
                new RuntimeException(StringTable.get(41793)));
    }
}
