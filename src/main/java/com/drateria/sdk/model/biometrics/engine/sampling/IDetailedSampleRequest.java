package com.drateria.sdk.model.biometrics.engine.sampling;

/** Asks a sampler for a detailed sample of the given subject. */
public interface IDetailedSampleRequest<SampleType, SubjectType> {
    void requestSample(SubjectType subject, IDetailedSampleAvailableListener<SampleType> listener);
}
