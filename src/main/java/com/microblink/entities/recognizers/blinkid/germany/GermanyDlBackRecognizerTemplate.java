/*
 * Package-private holder whose nested Result class only overrides toString with a fixed
 * StringTable lookup.
 */
package com.microblink.entities.recognizers.blinkid.germany;

import ns.StringTable;

class GermanyDlBackRecognizerTemplate {

    public GermanyDlBackRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(6657);
        }
    }

}
