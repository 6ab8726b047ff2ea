/*
 * Holds only a Result type whose toString returns a fixed StringTable entry; it has no other state
 * or behaviour.
 */
package com.microblink.entities.recognizers.blinkid.malaysia;

import ns.StringTable;

class MalaysiaMyTenteraFrontRecognizerTemplate {

    /**
     * Result of MalaysiaMyTenteraFrontRecognizer
     */
    public static class Result {



        @Override
        public String toString () {
            return StringTable.get(10663);
        }

    }

    public MalaysiaMyTenteraFrontRecognizerTemplate() {}

}
