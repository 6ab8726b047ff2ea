/*
 * Authenticates a captured result by passing it whole to the matcher and turning its boolean
 * answer into an outcome. A match gives success with code 300, and anything else gives failure
 * with code 213.
 */
package com.drateria.sdk.model.biometrics.engine.processing.handling.impl;

import com.drateria.sdk.model.biometrics.engine.processing.handling.BiometricOutcome;
import com.drateria.sdk.model.biometrics.engine.processing.handling.IBiometricResultHandler;
import com.drateria.sdk.model.biometrics.engine.processing.matching.IBiometricMatcher;
import com.drateria.sdk.model.domain.BiometricsResult;

import ns.StringTable;

/**
 * A handler which authenticates a result by matching it with the given matcher.
 */
public class AuthenticationHandler<InputType> implements IBiometricResultHandler<InputType> {
    private static final String LOG_TAG = null;

    private final IBiometricMatcher delegate;

    static {
        StringTable.load(AuthenticationHandler.class, 539);
    }

    public AuthenticationHandler(IBiometricMatcher matcher) {
        this.delegate = matcher;
    }


    @Override
    public BiometricOutcome handleResult(BiometricsResult<InputType> result) {
        // Any exception the matcher throws is not caught here and propagates to the caller. When
        // ModularBiometricProcessor.handleResult is that caller, it catches the exception and
        // returns a code 187 outcome instead.
        boolean authenticationResult = delegate.matchBiometrics(result);

        new StringBuilder()
                .append(result.getUID()).append(StringTable.get(10419)).append(authenticationResult);

        if (authenticationResult){
            return new BiometricOutcome(true, 300, StringTable.get(10420));
        }else {
            return new BiometricOutcome(false, 213, StringTable.get(10421));
        }
    }
}
