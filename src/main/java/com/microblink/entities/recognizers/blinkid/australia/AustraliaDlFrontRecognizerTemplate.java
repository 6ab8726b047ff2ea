/*
 * Holds a Result type whose toString returns a fixed string looked up in StringTable by number.
 */
package com.microblink.entities.recognizers.blinkid.australia;

import ns.StringTable;

class AustraliaDlFrontRecognizerTemplate {
    public AustraliaDlFrontRecognizerTemplate() {}

    /**
     * Result of the AustraliaDlFrontRecognizer recognizer
     */
    public static class Result {
        @Override
        public String toString() {
            return StringTable.decode(12466);
        }
    }
}
