/*
 * Package-private class with an empty constructor and a nested Result whose toString returns a
 * fixed StringTable string.
 */
package com.microblink.entities.recognizers.blinkid.italy;

import ns.StringTable;

class ItalyDlFrontRecognizerTemplate {

    public ItalyDlFrontRecognizerTemplate() {
    }

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(16354);
        }
    }
}
