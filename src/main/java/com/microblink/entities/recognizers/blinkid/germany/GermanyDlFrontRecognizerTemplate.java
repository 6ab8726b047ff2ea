/*
 * Declares a package-private class whose nested Result only overrides toString to return one fixed
 * string-table entry.
 */
package com.microblink.entities.recognizers.blinkid.germany;

import ns.StringTable;

class GermanyDlFrontRecognizerTemplate {

    public GermanyDlFrontRecognizerTemplate() { }

    public static class Result {

        public Result() { }

        @Override
        public String toString() {
            return StringTable.get(35422);
        }

    }
}
