/*
 * Defines a package-private class whose nested Result has only a toString returning a fixed
 * StringTable entry.
 */
package com.microblink.entities.recognizers.blinkid.passport;

import ns.StringTable;

class PassportRecognizerTemplate {

    public PassportRecognizerTemplate() {}

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(30785);
        }
    }

}
