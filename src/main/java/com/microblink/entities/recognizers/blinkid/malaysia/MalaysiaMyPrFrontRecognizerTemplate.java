/*
 * Declares a Result type whose toString returns a fixed StringTable entry; the outer class holds
 * nothing.
 */
package com.microblink.entities.recognizers.blinkid.malaysia;

import ns.StringTable;

class MalaysiaMyPrFrontRecognizerTemplate {
    public MalaysiaMyPrFrontRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(34273);
        }
    }
}
