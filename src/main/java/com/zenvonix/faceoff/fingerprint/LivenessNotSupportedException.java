package com.zenvonix.faceoff.fingerprint;

/**
 * Thrown when liveness is asked of a capture that cannot check it.
 */
public class LivenessNotSupportedException extends Exception {
    public LivenessNotSupportedException(String message) {
        super(message);
    }
}
