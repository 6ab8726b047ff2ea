/*
 * Holds a package-private template class whose nested Result overrides only toString, returning a
 * fixed StringTable entry.
 */
package com.microblink.entities.recognizers.blinkid.newzealand;

import ns.StringTable;

class NewZealandDlFrontRecognizerTemplate {
    public NewZealandDlFrontRecognizerTemplate() {}

    /**
     * The actual result of <code>NewZealandDlFrontRecognizer</code>.
     */
    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(10429);
        }
    }

}
