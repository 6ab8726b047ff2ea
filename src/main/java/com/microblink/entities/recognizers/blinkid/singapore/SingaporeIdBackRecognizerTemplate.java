/*
 * Holds only a no-argument constructor and a nested Result whose toString returns a string-table
 * entry.
 */
package com.microblink.entities.recognizers.blinkid.singapore;

import strings.StringTable;

class SingaporeIdBackRecognizerTemplate {

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(17395);
        }
    }

    public SingaporeIdBackRecognizerTemplate() {
    }
}
