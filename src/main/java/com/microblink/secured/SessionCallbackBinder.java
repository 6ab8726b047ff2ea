package com.microblink.secured;

/**
 * Binds capture handler callbacks to the Camera2Controller it holds.
 */
class SessionCallbackBinder implements CameraCaptureHandler.Callback {

    final Camera2Controller controller;

    public SessionCallbackBinder(Camera2Controller session) {
        this.controller = session;
    }
}
