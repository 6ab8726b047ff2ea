package com.drateria.sdk.model.domain;

/**
 * Outcome of a licence check, resolved from the status code the licensing library returns.
 */
public enum LicenseStatus {
    SUCCESS(0),
    SUCCESS_WITH_GRACE(1),
    ALREADY_INITIALIZED(2),
    CRYPTOGRAPHIC_FAILURE(3),
    NOT_VERIFIED(-1);

    private final int mCode;

    LicenseStatus(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /** The status of a library code; a code it does not know leaves the licence not verified. */
    public static LicenseStatus resolve(int code) {
        for (LicenseStatus status : values()) {
            if (status.mCode == code) {
                return status;
            }
        }
        return NOT_VERIFIED;
    }
}
