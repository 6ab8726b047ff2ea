package com.microblink.entities.recognizers.blinkid;

/** Result of a recognizer that reads both sides of a document. */
public interface CombinedResult {
    boolean isDocumentDataMatch();

    boolean isScanningFirstSideDone();
}
