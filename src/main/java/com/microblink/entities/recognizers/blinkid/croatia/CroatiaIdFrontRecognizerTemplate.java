/*
 * Holds a plain companion class whose nested Result only supplies a fixed StringTable string from
 * toString.
 */
package com.microblink.entities.recognizers.blinkid.croatia;

import ns.StringTable;

class CroatiaIdFrontRecognizerTemplate {

    public CroatiaIdFrontRecognizerTemplate() {}

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(886);
        }
    }
}
