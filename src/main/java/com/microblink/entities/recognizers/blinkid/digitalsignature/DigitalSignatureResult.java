/*
 * Exposes a signature computed over a whole scan result, which may be null, and the version number
 * of the signing scheme used, and hands itself once to StringTable.bindStrings.
 */
package com.microblink.entities.recognizers.blinkid.digitalsignature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ns.StringTable;

public interface DigitalSignatureResult {

    @NonNull
    String CLASS_NAME = null;

    boolean initialized = initialize();

    /**
     * Called only from the initialized constant's initializer, so it runs once per class loader
     * and always yields true.
     */
    static boolean initialize() {
        Class clazz = DigitalSignatureResult.class;
        StringTable.bindStrings(clazz, 850);
        return true;
    }

    /**
     * Gets the computed digital signature of whole scan result.
     * @return digital signature of whole result object or null
     */
    @Nullable
    byte[] getDigitalSignature();

    /**
     * Gets the version of digital signature that was used for computation of this signature.
     * @return digital signature version
     */
    long getDigitalSignatureVersion();
}
