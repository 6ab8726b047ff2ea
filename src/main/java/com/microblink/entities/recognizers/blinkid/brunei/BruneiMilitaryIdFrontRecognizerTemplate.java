/*
 * Holds only a nested Result whose toString returns a fixed string from StringTable; neither class
 * keeps state.
 */
package com.microblink.entities.recognizers.blinkid.brunei;

import strings.StringTable;

class BruneiMilitaryIdFrontRecognizerTemplate {

    public BruneiMilitaryIdFrontRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(19635);
        }
    }
}
