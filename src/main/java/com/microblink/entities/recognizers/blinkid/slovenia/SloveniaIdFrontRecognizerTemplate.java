/*
 * A nested Result whose toString returns one fixed StringTable string; the outer class has only an
 * empty constructor.
 */
package com.microblink.entities.recognizers.blinkid.slovenia;

import ns.StringTable;

class SloveniaIdFrontRecognizerTemplate {

    public SloveniaIdFrontRecognizerTemplate() {
    }

    public static class Result {

        @Override
        public String toString() {
            return StringTable.getString(11725);
        }
    }
}
