/*
 * Defines a package-private class whose nested Result only overrides toString, returning a fixed
 * StringTable entry.
 */
package com.microblink.entities.recognizers.blinkid.nigeria;

import ns.StringTable;

class NigeriaVoterIdBackRecognizerTemplate {

    public NigeriaVoterIdBackRecognizerTemplate() {}

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(41231);
        }

    }

}
