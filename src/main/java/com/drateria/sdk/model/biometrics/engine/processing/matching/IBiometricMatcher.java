package com.drateria.sdk.model.biometrics.engine.processing.matching;

import com.drateria.sdk.model.domain.BiometricsResult;

/**
 * Tells whether a result matches the user's known templates.
 */
public interface IBiometricMatcher {
    boolean matchBiometrics(BiometricsResult<?> result);
}
