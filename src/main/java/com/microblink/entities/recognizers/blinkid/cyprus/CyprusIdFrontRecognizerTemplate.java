/*
 * Plain class whose nested Result only overrides toString with a string table lookup.
 */
package com.microblink.entities.recognizers.blinkid.cyprus;

class CyprusIdFrontRecognizerTemplate {

    public CyprusIdFrontRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return ns.StringTable.get(16091);
        }
    }
}
