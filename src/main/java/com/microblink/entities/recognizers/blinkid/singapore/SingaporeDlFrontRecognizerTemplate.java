/*
 * Holds a placeholder Result type whose toString returns a fixed text from StringTable.
 */
package com.microblink.entities.recognizers.blinkid.singapore;

import ns.StringTable;

class SingaporeDlFrontRecognizerTemplate {
    public SingaporeDlFrontRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(1094);
        }
    }
}
