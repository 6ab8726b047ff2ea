/*
 * Callback with no arguments, called once the first document side is recognised.
 */
package com.microblink.metadata.recognition;

public interface FirstSideRecognitionCallback {
    void onFirstSideRecognitionFinished();
}
