package org.apache.cordova.touchid;

/** Thrown when the fingerprint hardware or its enrolment state cannot be read. */
public class FingerprintUninitializedException extends Exception {
    public FingerprintUninitializedException(String message, Throwable cause) {
        super(message, cause);
    }
}
