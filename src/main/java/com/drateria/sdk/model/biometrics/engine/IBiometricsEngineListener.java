package com.drateria.sdk.model.biometrics.engine;

import com.drateria.sdk.model.business.ICallback;
import com.drateria.sdk.model.domain.BiometricsResult;

import java.util.Map;

/** Told of the sampler being ready and of how a biometrics engine run ended. */
public interface IBiometricsEngineListener<InputType> {
    void onSamplingReady(ICallback takePreviewSampleControl);

    void onComplete(Map<String, BiometricsResult<InputType>> result);

    void onFailure(int code, String message);

    void onError(int code, String message);

    void onCancelled();

    void onTimeout();
}
