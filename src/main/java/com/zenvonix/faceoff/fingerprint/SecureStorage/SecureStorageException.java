package com.zenvonix.faceoff.fingerprint.SecureStorage;

/**
 * A failure of the key store or of the cipher that protects the scanner's stored values.
 */
public class SecureStorageException extends Exception {

    public enum ErrorCode {
        KEYSTORE_EXCEPTION,
        CRYPTO_EXCEPTION,
        INTERNAL_LIBRARY_EXCEPTION
    }

    private final ErrorCode mErrorCode;

    public SecureStorageException(String message, Throwable cause, ErrorCode errorCode) {
        super(message, cause);
        mErrorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }
}
