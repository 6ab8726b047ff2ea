package com.microblink.entities.parsers.vin;

import androidx.annotation.NonNull;

class VinParserTemplate {

    public VinParserTemplate() {}

    public class Result {

        String vin;

        @Override
        @NonNull
        public String toString() {
            // Returns vin as is, or an empty string until vin is set.
            return vin == null ? "" : vin;
        }
    }
}
