/*
 * Declares a stateless package-private class: its nested Result's toString returns a fixed
 * StringTable entry, and getCombinedResult always returns null.
 */
package com.microblink.entities.recognizers.blinkid.czechia;

import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.blinkid.CombinedResult;

import ns.StringTable;

class CzechiaCombinedRecognizerTemplate {

    public CzechiaCombinedRecognizerTemplate() {}

    public static class Result  {
        @Override
        public String toString() {
            return StringTable.get(28908);
        }
    }

    @Nullable
    public CombinedResult getCombinedResult() {
        return null;
    }

}
