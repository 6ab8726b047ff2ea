/*
 * Declares a template with a nested Result whose toString returns a fixed StringTable entry, and
 * nothing else.
 */
package com.microblink.entities.recognizers.blinkid.singapore;

import ns.StringTable;

class SingaporeIdFrontRecognizerTemplate {

    public SingaporeIdFrontRecognizerTemplate() {}

    /**
     * Singapore ID FRONT recognizer result
     */
    public static class Result {

        @Override
        public String toString() {return StringTable.get(20446); }

    }

}
