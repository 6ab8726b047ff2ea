package com.zenvonix.faceoff.fingerprint.licensing;

/**
 * Why the native licensing library could not be loaded.
 */
public class NativeLoadError {
    private final String message;

    public NativeLoadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
