/*
 * Declares a package-private class whose nested Result only overrides toString with text from
 * StringTable.
 */
package com.microblink.entities.recognizers.blinkid.malaysia;

import ns.StringTable;

class MalaysiaMyKadFrontRecognizerTemplate {
    public MalaysiaMyKadFrontRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(29867);
        }
    }

}
