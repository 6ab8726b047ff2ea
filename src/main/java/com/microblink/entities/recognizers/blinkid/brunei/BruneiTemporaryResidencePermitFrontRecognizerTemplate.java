/*
 * Holds a Result stub in this package whose toString returns a StringTable entry looked up by
 * index, with no native state at all.
 */
package com.microblink.entities.recognizers.blinkid.brunei;

import ns.StringTable;

class BruneiTemporaryResidencePermitFrontRecognizerTemplate {
    public BruneiTemporaryResidencePermitFrontRecognizerTemplate() {}

    /**
     * See {@link com.microblink.entities.recognizers.blinkid.brunei.BruneiTemporaryResidencePermitFrontRecognizer.Result}
     */
    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(41642);
        }
    }
}
