/*
 * Runs result handlers in the order they were added and stops at the first one whose outcome is
 * not successful, returning that outcome unchanged. If every handler succeeds, or none were added,
 * it returns its own success outcome with code 300.
 */
package com.drateria.sdk.model.biometrics.engine.processing.handling.impl;

import com.drateria.sdk.model.biometrics.engine.processing.handling.BiometricOutcome;
import com.drateria.sdk.model.biometrics.engine.processing.handling.IBiometricResultHandler;
import com.drateria.sdk.model.domain.BiometricsResult;

import java.util.ArrayList;
import java.util.List;

import ns.StringTable;

/**
 * A handler which passes the result to each added handler in turn,
 * stopping at the first unsuccessful outcome.
 */
public class ChainedHandler<InputType, TemplateType> implements IBiometricResultHandler<InputType>{

    private List<IBiometricResultHandler<InputType>> mHandlersList = new ArrayList<>();

    /**
     * Returns this so that calls can be chained. The same handler may be added more than once, and
     * it then runs once for each time it was added.
     */
    public ChainedHandler<InputType, TemplateType> addSuccessor(IBiometricResultHandler<InputType> successor){
        mHandlersList.add(successor);
        return this;
    }

    @Override
    public BiometricOutcome handleResult(BiometricsResult<InputType> result) {
       for (IBiometricResultHandler<InputType> successor : mHandlersList){
           BiometricOutcome outcome = successor.handleResult(result);
           if (!outcome.getSuccess()){
               return outcome;
           }

       }
        return new BiometricOutcome(true, 300, StringTable.get(42086));

    }
}
