package com.microblink.fragment.overlay.verification;

/**
 * Told when the scan of each document side starts.
 */
public interface VerificationStepListener {
    void onStartDocumentFirstSide();

    void onStartDocumentSecondSide();
}
