/*
 * Declares a package-private holder whose nested Result only overrides toString to return a
 * string-table entry.
 */
package com.microblink.entities.recognizers.blinkid.austria;

import ns.StringTable;

/**
 * Austrian Identity Card front side recognizer.
 */
class AustriaIdFrontRecognizerTemplate {

    /**
     * Austrian Identity Card front side recognizer result.
     */
    public static class Result {
        @Override
        public String toString() {
            return StringTable.lookup(35510);
        }
    }
}
