package com.drateria.sdk.model.biometrics.engine.processing;

import com.drateria.sdk.model.biometrics.exception.BiometricsException;

/** Digests a sample into a template. */
public interface IBiometricDigestTemplateMethod<InputType> {
    byte[] digestTemplateMethod(InputType sample) throws BiometricsException;
}
