package com.microblink.fragment.overlay.verification;

/**
 * Told when the torch has been switched on or off from the overlay.
 */
public interface OverlayTorchStateListener {
    void onTorchStateChanged(boolean torchOn);
}
