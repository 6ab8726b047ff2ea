/*
 * Declares an empty holder whose nested Result's toString returns one fixed StringTable entry.
 */
package com.microblink.entities.recognizers.blinkid.switzerland;

import ns.StringTable;

class SwitzerlandIdBackRecognizerTemplate {

    public SwitzerlandIdBackRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(5975);
        }
    }
}
