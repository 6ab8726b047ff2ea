/*
 * A package-private placeholder class with an empty constructor and a nested Result whose toString
 * returns a fixed StringTable entry.
 */
package com.microblink.entities.recognizers.blinkid.ireland;

import ns.StringTable;

class IrelandDlFrontRecognizerTemplate {

    public IrelandDlFrontRecognizerTemplate() {}

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(20955);
        }
    }
}
