/*
 * Declares a package-private placeholder recognizer with an empty constructor and a nested Result
 * whose toString always returns a fixed string-table entry.
 */
package com.microblink.entities.recognizers.blinkid.morocco;

import ns.StringTable;

/**
 * Template recognizer used for scanning the front side of Morocco ID cards.
 */
class MoroccoIdFrontRecognizerTemplate {

    public MoroccoIdFrontRecognizerTemplate() {}

    /** Class representing scanning result of {@link MoroccoIdFrontRecognizerTemplate}. */
    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(35038);
        }
    }
}
