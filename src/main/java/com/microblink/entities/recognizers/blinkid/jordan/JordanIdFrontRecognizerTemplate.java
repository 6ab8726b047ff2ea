/*
 * Holds a nested Result whose toString returns a fixed StringTable string by index.
 */
package com.microblink.entities.recognizers.blinkid.jordan;

import ns.StringTable;

class JordanIdFrontRecognizerTemplate {
    public JordanIdFrontRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(37819);
        }
    }
}
