/*
 * A package-private class with no state, whose nested Result only overrides toString to return a
 * StringTable string.
 */
package com.microblink.entities.recognizers.blinkid.malaysia;

import ns.StringTable;

class MalaysiaIkadFrontRecognizerTemplate {

    public MalaysiaIkadFrontRecognizerTemplate() {}

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(3895);
        }
    }
}
