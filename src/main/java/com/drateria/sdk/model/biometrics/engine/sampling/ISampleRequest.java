package com.drateria.sdk.model.biometrics.engine.sampling;

/** Asks a sampler for its next basic sample. */
public interface ISampleRequest<SampleType> {
    void requestSample(ISampleAvailableListener<SampleType> listener);
}
