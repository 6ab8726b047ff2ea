package com.microblink.recognition;

/**
 * How a scan ended: every recognizer succeeded, some did, or none did.
 */
public enum RecognitionSuccessType {
    SUCCESSFUL,
    PARTIAL,
    UNSUCCESSFUL
}
