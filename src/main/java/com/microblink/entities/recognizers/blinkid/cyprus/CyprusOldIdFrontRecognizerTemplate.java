/*
 * A stub whose nested Result only overrides toString to return a fixed StringTable text; neither
 * class holds any state.
 */
package com.microblink.entities.recognizers.blinkid.cyprus;

import ns.StringTable;

/**
 * Template for {@link CyprusOldIdFrontRecognizer}.
 */
class CyprusOldIdFrontRecognizerTemplate {

    public CyprusOldIdFrontRecognizerTemplate() {}

    /**
     * Result template for {@link CyprusOldIdFrontRecognizer}.
     */
    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(30340);
        }
    }
}
