package com.tortazo.threatmetrix.tmxprofiling;

import javax.annotation.Nonnull;

/**
 * Which location source the profiling can use: whether the Play services location classes were
 * found by PlayServicesBridge.
 */
public class LocationSupport {
    public final boolean playServicesAvailable;

    private LocationSupport(final boolean playServicesAvailable) {
        this.playServicesAvailable = playServicesAvailable;
    }

    @Nonnull
    public static LocationSupport current() {
        return new LocationSupport(PlayServicesBridge.isAvailable());
    }
}
