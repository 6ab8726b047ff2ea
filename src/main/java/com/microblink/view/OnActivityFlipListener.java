package com.microblink.view;

/**
 * Told when the host activity turned upside down (a 180 degree change the system does not report
 * as a configuration change).
 */
public interface OnActivityFlipListener {
    void onActivityFlip();
}
