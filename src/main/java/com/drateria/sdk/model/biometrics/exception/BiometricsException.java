/*
 * Checked exception that carries an integer error code along with the usual message and cause. The
 * code is read back with getErrorCode and is meant to be one of the constants declared here. The
 * static block runs this class's string-table setup when the class is first initialised.
 */
package com.drateria.sdk.model.biometrics.exception;

import ns.StringTable;

/**
 * A biometrics exception
 *
 */
public class BiometricsException extends Exception {

    public static final int NO_ERROR                            = 0;
    public static final int ERROR_UNKNOWN                       = 0;
    public static final int ERROR_TIMEOUT                       = 0;
    public static final int ERROR_DETECTING_METHOD_NOT_FOUND    = 0;
    public static final int ERROR_TEMPLATE_HANDLING             = 0;
    public static final int ERROR_DIGESTING_METHOD_NOT_FOUND    = 0;
    public static final int ERROR_CAUSED_BY_UNCHECKED_EXCEPTION = 0;
    public static final int ERROR_DETECTING_SUBJECT_EXCEPTION   = 0;
    public static final int ERROR_DIGESTING_EXCEPTION           = 0;
    public static final int ERROR_DIGESTING_RETRIES_EXCEEDED    = 0;
    public static final int ERROR_UNSUPPORTED_CONGIF            = 0;
    public static final int ERROR_INITIALIZATION                = 0;
    public static final int ERROR_SAMPLER_INITIALIZATION        = 0;

    /**
     * Set exactly once by each constructor and never changed afterwards.
     */
    private final int code;

    static {
        StringTable.init(BiometricsException.class, 172);
    }


    /**
     * The message-only form fixes the code at 0 and has no cause.
     */
    public BiometricsException(String message) {
        super(message);
        code = 0;
    }

    public BiometricsException(Throwable cause, int errorCode) {
        super(cause);
        code = errorCode;
    }

    public BiometricsException(String message, int errorCode) {
        super(message);
        code = errorCode;
    }

    public BiometricsException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        code = errorCode;
    }

    public int getErrorCode() {
        return code;
    }

}
