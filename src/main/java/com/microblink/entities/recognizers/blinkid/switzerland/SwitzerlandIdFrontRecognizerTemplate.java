/*
 * Package-private class with an empty constructor and a nested Result whose toString returns a
 * fixed StringTable entry.
 */
package com.microblink.entities.recognizers.blinkid.switzerland;

import ns.StringTable;

/**
 * <p>
 * Recognizer that performs OCR of Swiss ID front side.
 * </p>
 */
class SwitzerlandIdFrontRecognizerTemplate {
    public SwitzerlandIdFrontRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.getString(36784);
        }
    }
}
