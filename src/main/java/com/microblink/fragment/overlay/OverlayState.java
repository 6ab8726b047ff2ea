package com.microblink.fragment.overlay;

/**
 * Where a scanning overlay is in the lifecycle of the fragment that hosts it.
 */
public enum OverlayState {
    DESTROYED,
    CREATED,
    STARTED,
    RESUMED
}
