package com.microblink.recognition;

/** How a scan ended: nothing found, part of a multi-step scan, or a full result. */
public enum RecognitionSuccessType {
    UNSUCCESSFUL,
    PARTIAL,
    SUCCESSFUL
}
