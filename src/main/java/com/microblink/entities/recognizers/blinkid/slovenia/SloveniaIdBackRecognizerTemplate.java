/*
 * Declares a package-private class with no state, whose nested Result only returns a fixed
 * StringTable entry from toString.
 */
package com.microblink.entities.recognizers.blinkid.slovenia;

import ns.StringTable;

class SloveniaIdBackRecognizerTemplate {

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(7989);
        }

    }

    /**
     * Creates a new SloveniaIdBackRecognizerTemplate.
     */
    public SloveniaIdBackRecognizerTemplate() {
    }
}
