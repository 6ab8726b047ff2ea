/*
 * Holds only placeholder behavior: a nested Result whose toString returns a fixed string, and a
 * getCombinedResult that always returns null; the class is package-private and has no state.
 */
package com.microblink.entities.recognizers.blinkid.croatia;

import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.blinkid.CombinedResult;

import ns.StringTable;

class CroatiaCombinedRecognizerTemplate {

    public static class Result {

        @Override
        public String toString() {
            // Returns a fixed string from StringTable.get with a constant index, with no fields
            // involved.
            return StringTable.get(894);
        }
    }

    public CroatiaCombinedRecognizerTemplate() {
    }

    /**
     * Get the combinedResult.
     *
     * @return {@link CombinedResult}
     */
    @Nullable
    public CombinedResult getCombinedResult() {
        // Always returns null, which fits the @Nullable mark; callers must check for null.
        return null;
    }
}
