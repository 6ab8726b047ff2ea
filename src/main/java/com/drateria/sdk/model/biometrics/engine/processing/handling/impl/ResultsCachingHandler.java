/*
 * Keeps a reference to the last result it handled, replacing any earlier one, and always reports
 * success with code 300.
 */
package com.drateria.sdk.model.biometrics.engine.processing.handling.impl;

import com.drateria.sdk.model.biometrics.engine.processing.handling.BiometricOutcome;
import com.drateria.sdk.model.biometrics.engine.processing.handling.IBiometricResultHandler;
import com.drateria.sdk.model.domain.BiometricsResult;

import ns.StringTable;

/**
 * A handler which keeps the last handled result for later retrieval.
 */
public class ResultsCachingHandler<InputType> implements IBiometricResultHandler<InputType>{

    private BiometricsResult<InputType> cache;

    /**
     * Returns null until handleResult has run. The result is held by reference, not copied.
     */
    public BiometricsResult<InputType> getCachedResult(){ return cache; }

    @Override
    public BiometricOutcome handleResult(BiometricsResult<InputType> result) {
        cache = result;
        return new BiometricOutcome(true, 300, StringTable.get(23955));
    }
}
