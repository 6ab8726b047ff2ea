package com.drateria.sdk.model.biometrics.engine.sampling;

/** Told that basic sampling can start, with the request to ask for samples through. */
public interface ISamplingReadyListener<SampleType> {
    void onSamplingReady(ISampleRequest<SampleType> kickoffTrigger);
}
