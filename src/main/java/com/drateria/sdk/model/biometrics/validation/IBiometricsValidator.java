package com.drateria.sdk.model.biometrics.validation;

/**
 * Tells whether a biometric component can run on this device and whether it can enrol.
 */
public interface IBiometricsValidator {
    boolean isAvailable();

    boolean isEnrollmentSupported();
}
