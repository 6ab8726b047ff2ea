/*
 * Holds the unencrypted result of one fingerprint capture as public fields, which the scanner
 * fills and hands to its listener.
 */
package com.elneria.prepaid.utils;

import android.graphics.Bitmap;

import ns.StringTable;

public final class CoreData {
    public static final String FingerNumber = null, ISANSI = null;
    public boolean isSuccess = false, IS_ANSI;
    public static final String QualityThreshold = null,
            RSAKey = null;
    /**
     * msg starts with a text from StringTable and is never set on the success path.
     */
    public String msg = StringTable.get(49), DeviceManufacturer;
    public long nfiq = 0;
    public int quality = 0, fingerNumber;
    public String cameraExposure, template;
    public Bitmap biometricImage, originalFinger;

    // Class setup is handed to StringTable when the class is loaded.
    static {
        StringTable.initClass(CoreData.class, 607);
    }
}
