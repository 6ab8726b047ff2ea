package com.microblink.secured;

import android.hardware.camera2.CaptureRequest;

import androidx.annotation.NonNull;

import ns.StringTable;

/**
 * <p>
 *     A container class for vendor keys supported by this framework.
 * </p>
 */
public class CameraKeys extends CameraKeyHolder {

    static {
        // this key is looked up but not kept
        VendorKeyLookup.getRequestKey(StringTable.get(31228), int.class);
    }

    /**
     * Vendor request key of type {@code Integer}.
     */
    @NonNull
    public static final CaptureRequest.Key<Integer> integerKeyOne = VendorKeyLookup.getRequestKey(StringTable.get(31229), int.class);

    /**
     * Vendor request key of type {@code Integer}.
     */
    @NonNull
    public static final CaptureRequest.Key<Integer> integerKeyTwo = VendorKeyLookup.getRequestKey(StringTable.get(31230), int.class);
}
