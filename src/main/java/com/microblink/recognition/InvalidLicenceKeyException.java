package com.microblink.recognition;

/** Thrown when a licence key is missing, malformed, expired or not valid for this application. */
public class InvalidLicenceKeyException extends RuntimeException {

    public InvalidLicenceKeyException(String message) {
        super(message);
    }
}
