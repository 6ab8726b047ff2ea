/*
 * Declares a bare class whose nested Result overrides toString to return a fixed StringTable
 * string.
 */
package com.microblink.entities.recognizers.blinkid.sweden;

import ns.StringTable;

class SwedenDlFrontRecognizerTemplate {

    public SwedenDlFrontRecognizerTemplate() {}

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(11131);
        }
    }
}
