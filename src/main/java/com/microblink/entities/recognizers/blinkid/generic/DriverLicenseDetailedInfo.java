/*
 * Immutable holder of three optional licence fields, set once through the constructor and returned
 * unchanged by the getters.
 */
package com.microblink.entities.recognizers.blinkid.generic;

import androidx.annotation.Nullable;

/**
 * Driving licence fields read by {@link BlinkIdRecognizer}.
 */
public final class DriverLicenseDetailedInfo {

    @Nullable
    private final String mEndorsements;
    @Nullable
    private final String mRestrictions;
    @Nullable
    private final String mVehicleClass;

    /**
     * No check or copy is done: each argument, null included, is stored as given and later
     * returned as is by its getter.
     */
    public DriverLicenseDetailedInfo(@Nullable String endorsements, @Nullable String restrictions, @Nullable String vehicleClass) {
        mEndorsements = endorsements;
        mRestrictions = restrictions;
        mVehicleClass = vehicleClass;
    }

    @Nullable
    public String getEndorsements() {
        return mEndorsements;
    }

    @Nullable
    public String getRestrictions() {
        return mRestrictions;
    }

    @Nullable
    public String getVehicleClass() {
        return mVehicleClass;
    }
}
