/*
 * Declares a package-private class whose nested Result only overrides toString with a StringTable
 * entry.
 */
package com.microblink.entities.recognizers.blinkid.australia;

import ns.StringTable;

class AustraliaDlBackRecognizerTemplate {

    public AustraliaDlBackRecognizerTemplate() {}

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(30367);
        }

    }
}
