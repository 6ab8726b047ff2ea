package com.drateria.sdk.model.biometrics.engine.sampling;

/** Told of a sampler error, by one of the IBiometricSampler error codes. */
public interface ISamplerErrorListener {
    void onError(int errorCode);
}
