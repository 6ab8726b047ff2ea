/*
 * Declares a package-private, stateless class whose nested Result only overrides toString with a
 * fixed StringTable lookup.
 */
package com.microblink.entities.recognizers.blinkid.indonesia;

import ns.StringTable;

/*package*/ class IndonesiaIdFrontRecognizerTemplate {
    public IndonesiaIdFrontRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(29288);
        }
    }
}
