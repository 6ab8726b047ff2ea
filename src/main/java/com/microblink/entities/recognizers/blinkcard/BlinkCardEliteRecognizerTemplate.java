/*
 * Defines a stateless class: its nested Result's toString returns a string-table entry, and
 * getCombinedResult always returns null.
 */
package com.microblink.entities.recognizers.blinkcard;

import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.blinkid.CombinedResult;

import ns.StringTable;

class BlinkCardEliteRecognizerTemplate {

    public BlinkCardEliteRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(16701);
        }
    }

    @Nullable
    public CombinedResult getCombinedResult() {
        // Callers must handle this null result, as the Nullable annotation warns.
        return null;
    }
}
