/*
 * An engine takes processors, then start runs it with a sampler made by the given factory and
 * reports sampling readiness, completion, failure, error, cancellation or timeout to an
 * IBiometricsEngineListener. stop, pause and resume move it through BiometricsEngineState, and
 * getErrorCode and getErrorMessage expose its error.
 */
package com.drateria.sdk.model.biometrics.engine;

import com.drateria.sdk.model.biometrics.engine.impl.ModularBiometricProcessor;
import com.drateria.sdk.model.biometrics.exception.BiometricsException;
import com.drateria.sdk.model.biometrics.factory.IBiometricSamplerFactory;

/** Runs biometric processors over the samples of a sampler. */
public interface IBiometricsEngine<InputType, SubjectType> {

    IBiometricsEngine<InputType, SubjectType> addProcessors(ModularBiometricProcessor<InputType, SubjectType>... processors);

    void start(IBiometricSamplerFactory<InputType, SubjectType> samplerFactory, IBiometricsEngineListener<InputType> listener) throws BiometricsException;

    void stop() throws BiometricsException;

    void pause();

    void resume() throws BiometricsException;

    /**
     * Varargs, so one call can test the current state against several states.
     */
    boolean isInState(BiometricsEngineState... states);

    BiometricsEngineState getState();

    long getTimeout();

    int getErrorCode();

    String getErrorMessage();

    void setEngineListener(IBiometricsEngineListener<InputType> engineListener);
}
