package com.microblink.recognition;

/** Life cycle of a {@link NativeRecognizerWrapper}. */
public enum RecognizerState {
    PRE_INIT,
    INITIALIZING,
    READY,
    DISPATCH_READY,
    DONE
}
