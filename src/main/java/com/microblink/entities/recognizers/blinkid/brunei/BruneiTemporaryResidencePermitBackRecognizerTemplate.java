/*
 * Declares an empty template class whose nested Result only overrides toString to return a fixed
 * StringTable entry.
 */
package com.microblink.entities.recognizers.blinkid.brunei;

import ns.StringTable;

class BruneiTemporaryResidencePermitBackRecognizerTemplate {

    public BruneiTemporaryResidencePermitBackRecognizerTemplate() {
    }

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(41220);
        }
    }
}
