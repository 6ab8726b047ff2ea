/*
 * Resolves vendor camera characteristic keys through VendorKeyLookup once, when the class loads,
 * and exposes two of them as constants; a third lookup in the static block runs and its result is
 * discarded.
 */
package com.microblink.secured;

import android.hardware.camera2.CameraCharacteristics;

import androidx.annotation.NonNull;

import ns.StringTable;

public class CameraCharacteristicKeys extends CameraKeyHolder {

    static {
        // the returned key is not stored
        VendorKeyLookup.getCharacteristicsKey(StringTable.get(3423), int[].class);
    }

    /**
     * Typed as Boolean, but looked up with the primitive boolean class.
     */
    @NonNull
    public static final CameraCharacteristics.Key<Boolean> supportedFlagKey =
            VendorKeyLookup.getCharacteristicsKey(StringTable.get(3424), boolean.class);

    @NonNull
    public static final CameraCharacteristics.Key<int[]> supportedModesKey =
            VendorKeyLookup.getCharacteristicsKey(StringTable.get(3425), int[].class);
}
