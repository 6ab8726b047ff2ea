package com.microblink.secured;

/**
 * Binds capture handler callbacks to the Camera2Session it holds.
 */
class SessionCallbackBinder implements CameraCaptureHandler.Callback {

    private final Camera2Session session;

    public SessionCallbackBinder(Camera2Session session) {
        this.session = session;
    }
}
