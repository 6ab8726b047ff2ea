/*
 * Checks that the templates captured in one session agree with each other by matching consecutive
 * pairs. Template i is set as the matcher's only stored template, and template i+1 with its input
 * is matched against it. The first mismatch returns failure with code 213. Otherwise, including
 * when there are zero or one entries, the result is success with code 300.
 */
package com.drateria.sdk.model.biometrics.engine.processing.handling.impl;

import com.drateria.sdk.model.biometrics.engine.processing.handling.BiometricOutcome;
import com.drateria.sdk.model.biometrics.engine.processing.handling.IBiometricResultHandler;
import com.drateria.sdk.model.biometrics.engine.processing.matching.LocalBiometricMatcher;
import com.drateria.sdk.model.biometrics.persistence.impl.PredefinedTemplateProvider;
import com.drateria.sdk.model.domain.BiometricsResult;

import ns.StringTable;

/**
 * A handler which matches each result of a session against the next one.
 * A result with a single entry is accepted without matching.
 */
public class LocalCrossResultsMatchingHandler<InputType> implements IBiometricResultHandler<InputType> {

    private final LocalBiometricMatcher matcher;

    public LocalCrossResultsMatchingHandler(LocalBiometricMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public BiometricOutcome handleResult(BiometricsResult<InputType> result) {
        int resultsCount = result.count();

        String uid = result.getUID();
        if (resultsCount > 1){
            byte[][] outputs = result.getOutputs();
            InputType[] inputs = result.getInputs();
            for (int i = 0; i < outputs.length - 1; i++) {
                // Example: with 3 outputs the loop checks 0 against 1 and then 1 against 2, so
                // outputs 0 and 2 are never compared directly.
                BiometricsResult<InputType> pip = new BiometricsResult<>(uid);
                byte[] firstTemplate = outputs[i];
                byte[][] templates = {firstTemplate};
                // The template provider of the shared matcher is replaced on each pass and is not
                // restored after this method returns.
                matcher.setTemplatedProvider(new PredefinedTemplateProvider(templates));

                pip.addResult(inputs[i + 1], outputs[i + 1]);

                if (!matcher.matchBiometrics(pip)) {
                    return new BiometricOutcome(false, 213, StringTable.get(7097));
                }
            }
        }
        return new BiometricOutcome(true, 300, StringTable.get(7098));
    }
}
