/*
 * Package-private template whose nested Result only overrides toString, returning a StringTable
 * string looked up by key.
 */
package com.microblink.entities.recognizers.blinkid.austria;

import strings.StringTable;

class AustriaDlFrontRecognizerTemplate {

    public AustriaDlFrontRecognizerTemplate() {}

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(35072);
        }
    }
}
