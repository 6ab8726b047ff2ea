/*
 * Defines a switch for signing a recognition result and a query for its current state; the
 * interface also hands itself once to StringTable.bindStrings.
 */
package com.microblink.entities.recognizers.blinkid.digitalsignature;

import androidx.annotation.NonNull;

import ns.StringTable;

/**
 * Options which enable Digital signature of recognition result.
 */
public interface DigitalSignatureOptions {

    @NonNull
    String CLASS_NAME = null;

    boolean initialized = initialize();

    /**
     * Runs only as the initializer of the initialized constant, so it runs when the interface is
     * initialized, and always returns true.
     */
    static boolean initialize() {
        Class clazz = DigitalSignatureOptions.class;
        StringTable.bindStrings(clazz, 1540);
        return true;
    }

    /**
     * Enables computation of digital signature of recognition result.
     * @param signResult true to enable digital signature of recognition result
     */
    void setSignResult(boolean signResult);

    /**
     * Checks if digital signature of recognition result is enabled.
     * @return true if digital signature is enabled, false otherwise
     */
    boolean shouldSignResult();
}
