/*
 * Package-private class with a nested Result whose toString returns a StringTable entry, and a
 * getCombinedResult that always returns null.
 */
package com.microblink.entities.recognizers.blinkid.slovenia;

import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.blinkid.CombinedResult;

import ns.StringTable;

class SloveniaCombinedRecognizerTemplate {
    public SloveniaCombinedRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(32012);
        }
    }

    @Nullable public CombinedResult getCombinedResult() {
        return null;
    }
}
