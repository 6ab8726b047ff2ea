/*
 * Declares a standalone Result type whose toString returns one fixed StringTable entry.
 */
package com.microblink.entities.recognizers.blinkid.malaysia;

import ns.StringTable;

class MalaysiaMyKasFrontRecognizerTemplate {
    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(39655);
        }

    }

}
