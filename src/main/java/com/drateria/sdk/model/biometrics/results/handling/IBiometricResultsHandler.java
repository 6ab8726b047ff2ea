package com.drateria.sdk.model.biometrics.results.handling;

import java.util.Map;

/**
 * Receives the outcome of a biometric activity, as BiometricResultsParser reads it.
 */
public interface IBiometricResultsHandler {
    void handleSuccess(Map<String, byte[][]> results);

    void handleFailure();

    void handleError(String message);

    void handleCancellation();
}
