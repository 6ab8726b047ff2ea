/*
 * Declares a class with an empty constructor and a nested Result whose only behavior is a toString
 * that returns a fixed StringTable entry.
 */
package com.microblink.entities.recognizers.blinkid.slovakia;

import ns.StringTable;

class SlovakiaIdFrontRecognizerTemplate {

    public SlovakiaIdFrontRecognizerTemplate() {}

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(36584);
        }
    }
}
