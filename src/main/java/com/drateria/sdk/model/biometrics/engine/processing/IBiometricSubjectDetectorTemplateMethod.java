package com.drateria.sdk.model.biometrics.engine.processing;

import com.drateria.sdk.model.biometrics.exception.BiometricsException;

/** Finds the subject in a sample, or null. */
public interface IBiometricSubjectDetectorTemplateMethod<InputType, SubjectType> {
    SubjectType detectSubjectTemplateMethod(InputType sample) throws BiometricsException;
}
