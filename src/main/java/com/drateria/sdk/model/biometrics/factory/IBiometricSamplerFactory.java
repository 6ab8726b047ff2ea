package com.drateria.sdk.model.biometrics.factory;

import com.drateria.sdk.model.biometrics.engine.sampling.IBiometricSampler;

/** Makes the sampler a biometrics engine takes its samples from. */
public interface IBiometricSamplerFactory<InputType, SubjectType> {
    IBiometricSampler<InputType, SubjectType> createBiometricSampler();
}
