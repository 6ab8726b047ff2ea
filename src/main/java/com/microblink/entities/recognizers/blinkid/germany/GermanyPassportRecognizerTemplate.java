/*
 * Defines a nested Result whose toString returns a fixed string-table entry. It has no other
 * behavior.
 */
package com.microblink.entities.recognizers.blinkid.germany;

import ns.StringTable;

class GermanyPassportRecognizerTemplate {
    public GermanyPassportRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            // Returns a fixed entry from the string table at index 19053.
            return StringTable.get(19053);
        }
    }

}
