/*
 * Declares a result class whose toString returns a fixed string from StringTable and exposes no
 * document fields.
 */
package com.microblink.entities.recognizers.blinkid.romania;

import ns.StringTable;

/**
 * Provides the results for this recognizer type.
 */
class RomaniaIdFrontRecognizerTemplate {

    public RomaniaIdFrontRecognizerTemplate() {}

    /**
     * Represents Romanian ID result
     */
    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(6158);
        }
    }
}
