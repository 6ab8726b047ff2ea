package com.drateria.sdk.model.biometrics.engine.sampling;

/** Told that detailed sampling can start, with the request to ask for samples through. */
public interface IDetailedSamplingReadyListener<SampleType, SubjectType> {
    void onSamplingReady(IDetailedSampleRequest<SampleType, SubjectType> kickoffTrigger);
}
