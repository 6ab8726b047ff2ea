/*
 * Plain class whose nested Result only overrides toString with a string table lookup.
 */
package com.microblink.entities.recognizers.blinkid.cyprus;

class CyprusIdBackRecognizerTemplate {

    public CyprusIdBackRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return ns.StringTable.get(17772);
        }
    }
}
