/*
 * Holds a nested Result class whose only behaviour is returning a fixed string-table entry from
 * toString.
 */
package com.microblink.entities.recognizers.blinkid.colombia;

import ns.StringTable;

class ColombiaIdBackRecognizerTemplate {

    public ColombiaIdBackRecognizerTemplate() {}

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(3981);
        }
    }

}
