package com.microblink.view.animation;

/**
 * Moves the scan line of a scan frame while scanning runs.
 */
public interface ScanLineAnimator {
    void onScanStart();

    void onScanPause();

    void onScanResume();
}
