/*
 * Holds no state: its nested Result only overrides toString to return a fixed StringTable string.
 */
package com.microblink.entities.recognizers.blinkid.brunei;

import ns.StringTable;

class BruneiIdFrontRecognizerTemplate {
    public BruneiIdFrontRecognizerTemplate() {}

    /**
     * Brunei ID Recognizer Result
     */
    public static class Result {
        public String toString() {
            return StringTable.getString(41025);
        }
    }
}
