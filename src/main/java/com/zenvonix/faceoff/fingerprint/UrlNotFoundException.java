package com.zenvonix.faceoff.fingerprint;

/**
 * Thrown by FingerprintConfig.Builder.build when the mode needs a server URL that was not given.
 */
public class UrlNotFoundException extends Exception {
    public UrlNotFoundException(String message) {
        super(message);
    }
}
