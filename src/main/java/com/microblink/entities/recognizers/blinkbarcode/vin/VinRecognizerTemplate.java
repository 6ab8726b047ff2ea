package com.microblink.entities.recognizers.blinkbarcode.vin;

import androidx.annotation.NonNull;

class VinRecognizerTemplate {

    public VinRecognizerTemplate() {}

    public class Result {

        String vin;

        @Override
        @NonNull
        public String toString() {
            // Returns vin, or an empty string until vin is set.
            return vin != null ? vin : "";
        }
    }
}
