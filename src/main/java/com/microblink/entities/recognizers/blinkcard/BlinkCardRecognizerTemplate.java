package com.microblink.entities.recognizers.blinkcard;

import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.blinkid.CombinedResult;

import ns.StringTable;

/**
 * Helper class that holds the Result.
 */
class BlinkCardRecognizerTemplate {

    public BlinkCardRecognizerTemplate() {}

    @Nullable
    public CombinedResult getCombinedResult() {
        // Always null; this holder never exposes a combined result.
        return null;
    }

    public static class Result {

        // - Native methods for Result
        private static native int issuerNativeGet(long nativeContext);
        // END Native methods for Result

        /**
         * Returns card issuer
         * @return card issuer, or <code>null</code> if not known
         */
        @Nullable
        public CardIssuer getIssuer() {
            int ordinal = issuerNativeGet(getNativeContext());
            if (ordinal == -1) {
                return null;
            }
            // Same mapping as in BlinkCardRecognizer.Result: -1 means unknown, otherwise the value
            // indexes CardIssuer in declaration order.
            return CardIssuer.values()[ordinal];
        }

        public long getNativeContext() {
            // Always zero, so getIssuer passes a zero context to the native call.
            return 0L;
        }

        @Override
        public String toString() {
            return StringTable.get(23702);
        }
    }
}
