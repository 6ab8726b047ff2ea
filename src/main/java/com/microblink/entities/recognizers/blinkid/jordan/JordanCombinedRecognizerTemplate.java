/*
 * Declares members with no native backing and no state: getCombinedResult always returns null, and
 * Result.toString returns a fixed table entry.
 */
package com.microblink.entities.recognizers.blinkid.jordan;

import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.blinkid.CombinedResult;

import ns.StringTable;

class JordanCombinedRecognizerTemplate {

    public JordanCombinedRecognizerTemplate() {
    }

    @Nullable
    public CombinedResult getCombinedResult() {
        return null;
    }

    public static class Result {

        /**
         * Returns string representation of this object.
         *
         * @return string
         */
        @Override
        public String toString() {
            // Looked up by index in StringTable; no instance field is read.
            return StringTable.get(3184);
        }
    }

}
