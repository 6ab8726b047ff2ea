/*
 * Package-private class with an empty constructor and a nested Result that overrides only
 * toString.
 */
package com.microblink.entities.recognizers.blinkid.kuwait;

import ns.StringTable;

/**
 * Template for Kuwait Id Front recognizer
 */
class KuwaitIdFrontRecognizerTemplate {
    public KuwaitIdFrontRecognizerTemplate() {}

    public static class Result{

        @Override
        public String toString() {
            // The returned text is looked up in StringTable by a fixed index.
            return StringTable.get(37848);
        }
    }
}
