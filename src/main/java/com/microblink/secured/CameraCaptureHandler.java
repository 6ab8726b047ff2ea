package com.microblink.secured;

/**
 * Holds the callback type through which the capture handler reaches its Camera2 session.
 */
class CameraCaptureHandler {

    interface Callback {
    }
}
