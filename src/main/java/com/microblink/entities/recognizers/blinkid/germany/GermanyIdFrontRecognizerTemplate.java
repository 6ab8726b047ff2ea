/*
 * Declares a plain class whose nested Result has a toString that returns a fixed StringTable
 * string.
 */
package com.microblink.entities.recognizers.blinkid.germany;

import ns.StringTable;

class GermanyIdFrontRecognizerTemplate {

    public GermanyIdFrontRecognizerTemplate() {
    }

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(7113);
        }
    }
}
