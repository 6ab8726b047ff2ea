package com.drateria.sdk.model.biometrics.engine.processing.handling;

import com.drateria.sdk.model.domain.BiometricsResult;

/**
 * One step of handling a processed biometric result (caching, matching, enrolling, persisting).
 */
public interface IBiometricResultHandler<InputType> {
    BiometricOutcome handleResult(BiometricsResult<InputType> result);
}
