/*
 * Callback with no arguments, called when detection on a frame failed.
 */
package com.microblink.metadata.detection;

public interface FailedDetectionCallback {
    void onDetectionFailed();
}
