/*
 * Holds a Result type whose toString returns a fixed StringTable entry, with no other behavior.
 */
package com.microblink.entities.recognizers.blinkid.colombia;

import ns.StringTable;

class ColombiaDlFrontRecognizerTemplate {
    public ColombiaDlFrontRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(19062);
        }
    }
}
