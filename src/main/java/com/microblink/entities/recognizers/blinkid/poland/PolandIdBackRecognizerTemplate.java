/*
 * Holds only a nested Result whose toString returns an indexed StringTable entry; no other code
 * here uses it.
 */
package com.microblink.entities.recognizers.blinkid.poland;

import strings.StringTable;

class PolandIdBackRecognizerTemplate {
    public PolandIdBackRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(2945);
        }
    }
}
