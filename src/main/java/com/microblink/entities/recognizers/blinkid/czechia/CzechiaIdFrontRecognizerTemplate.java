/*
 * Defines a template class with an empty constructor and a nested Result whose toString returns a
 * fixed StringTable entry.
 */
package com.microblink.entities.recognizers.blinkid.czechia;

import ns.StringTable;

/**
 * Template for the front side of the Czechia Id Card.
 */
class CzechiaIdFrontRecognizerTemplate  {

    public CzechiaIdFrontRecognizerTemplate() {}

    /** Class representing the result for {@link CzechiaIdFrontRecognizer} */
    public static class Result  {

        /** {@inheritDoc} */
        @Override
        public String toString() {
            return StringTable.getString(14686);
        }
    }
}
