package com.microblink.entities.recognizers.blinkid;

import androidx.annotation.NonNull;

/** Recognizer that reads both sides of a document. */
public interface CombinedRecognizer {
    @NonNull
    CombinedResult getCombinedResult();
}
