/*
 * Declares an empty package-private recognizer class and a nested Result whose only behaviour is a
 * toString returning one fixed StringTable entry; its doc comment says it serves documentation
 * consistency.
 */
package com.microblink.entities.recognizers.blinkid.mexico;

import ns.StringTable;

/**
 * Recognizer for processing image of a Mexican voter ID front side.
 *
 * <i>SDK internal use only - class ensures documentation consistency</i>
 */

class MexicoVoterIdFrontRecognizerTemplate {

    public MexicoVoterIdFrontRecognizerTemplate() {}

    /**
     * Mexican voter id front side recognition result.
     *
     * <i>SDK internal use only - class ensures documentation consistency</i>
     */

    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(4338);
        }
    }
}
