/*
 * Provides a Result type whose toString returns a fixed StringTable entry; the outer class holds
 * no state.
 */
package com.microblink.entities.recognizers.blinkid.switzerland;

import ns.StringTable;

class SwitzerlandDlFrontRecognizerTemplate {

    public SwitzerlandDlFrontRecognizerTemplate() {}

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(42050);
        }
    }
}
