package com.qualevik.dmds.models;

/**
 * State of the scan shown by the scan region: still looking, or a document was captured.
 */
public enum ScanProgress {
    IN_PROGRESS,
    DONE
}
