/*
 * Holds a nested Result whose toString returns a fixed string from StringTable by index.
 */
package com.microblink.entities.recognizers.blinkid.jordan;

import ns.StringTable;

class JordanIdBackRecognizerTemplate {
    public JordanIdBackRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(30358);
        }
    }
}
