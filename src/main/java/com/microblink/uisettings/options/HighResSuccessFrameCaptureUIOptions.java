/*
 * Turns on or off the capture of a high-resolution frame on success.
 */
package com.microblink.uisettings.options;

public interface HighResSuccessFrameCaptureUIOptions {
    boolean isHighResSuccessFrameCaptureEnabled();

    void enableHighResSuccessFrameCapture(boolean enable);
}
