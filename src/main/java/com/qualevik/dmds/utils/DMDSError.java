package com.qualevik.dmds.utils;

/**
 * An error of the document SDK: a message for the user and a code for the caller.
 */
public class DMDSError {

    public enum DMDSErrorCode {
        DMDSErrorCodeEmptyOptions,
        DMDSErrorCodeMissingDocumentType,
        DMDSErrorCodeEdgeDetectionWithDocumentRecognition
    }

    private final String message;
    private final DMDSErrorCode code;

    public DMDSError(String message, DMDSErrorCode code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public DMDSErrorCode getCode() {
        return code;
    }
}
