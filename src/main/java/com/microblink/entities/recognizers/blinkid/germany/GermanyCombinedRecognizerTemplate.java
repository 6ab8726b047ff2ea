/*
 * Holds no state. Its Result's toString returns fixed text from StringTable, and getCombinedResult
 * always returns null.
 */
package com.microblink.entities.recognizers.blinkid.germany;

import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.blinkid.CombinedResult;

import ns.StringTable;

class GermanyCombinedRecognizerTemplate {

    public GermanyCombinedRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(34334);
        }
    }

    @Nullable
    public CombinedResult getCombinedResult() {
        return null;
    }
}
