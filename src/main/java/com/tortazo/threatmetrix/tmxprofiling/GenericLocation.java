package com.tortazo.threatmetrix.tmxprofiling;

import javax.annotation.Nullable;

/**
 * One location fix as the profile reports it. accuracy and floatValue are null when the fix has
 * none; floatValue is the value LocationInspector reads reflectively.
 */
public class GenericLocation {
    public final double latitude;
    public final double longitude;
    public final double altitude;
    @Nullable
    public final Float accuracy;
    @Nullable
    public final Float floatValue;
    public final boolean isMock;
    public final boolean isHistorical;

    public GenericLocation(final double latitude, final double longitude, final double altitude,
            @Nullable final Float accuracy, @Nullable final Float floatValue, final boolean isMock,
            final boolean isHistorical) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.floatValue = floatValue;
        this.isMock = isMock;
        this.isHistorical = isHistorical;
    }
}
