package com.drateria.sdk.fourf;

/**
 * Receives the outcome of an enroll, export or authenticate request from the four-finger engine.
 */
public interface ResponseCallbacks {

    void onSuccess(byte[][] templates);

    void onFailure(int reason, int code);

    /**
     * The engine's failure reasons; the code is the value the engine reports.
     */
    enum FailureCallbackReason {
        CANCELLED(0),
        TIMEOUT(1),
        LIVENESS_FAILURE(2),
        ENROLLMENT_FAILURE(3),
        INTERNAL_ERROR(4),
        CAMERA_ERROR(5);

        private final int code;

        FailureCallbackReason(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns null for a code not listed here.
         */
        public static FailureCallbackReason resolve(int value) {
            for (FailureCallbackReason reason : values()) {
                if (reason.code == value) {
                    return reason;
                }
            }
            return null;
        }

        public String toMessage() {
            return name().toLowerCase().replace('_', ' ');
        }
    }
}
