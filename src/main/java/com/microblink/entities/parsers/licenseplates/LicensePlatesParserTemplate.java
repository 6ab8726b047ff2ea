package com.microblink.entities.parsers.licenseplates;

import androidx.annotation.NonNull;

/**
 * Template class for LicensePlatesParser
 *
 */
class LicensePlatesParserTemplate {

    public LicensePlatesParserTemplate() {}

    /**
     * Template class for Result class (LicensePlatesParser)
     */
    public class Result {
        /**
         * Holds the plate text that toString returns unchanged.
         */
        String text;

        @NonNull
        @Override
        public String toString() {
            return text;
        }
    }
}
