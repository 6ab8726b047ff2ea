/*
 * Stores the output templates of the result through the given storage and reports success with
 * code 300. A null storage, or an IOException from storing, gives failure with code 187; the
 * exception is printed, not rethrown.
 */
package com.drateria.sdk.model.biometrics.engine.processing.handling.impl;

import com.drateria.sdk.model.biometrics.engine.processing.handling.BiometricOutcome;
import com.drateria.sdk.model.biometrics.engine.processing.handling.IBiometricResultHandler;
import com.drateria.sdk.model.biometrics.persistence.ITemplatesStorage;
import com.drateria.sdk.model.domain.BiometricsResult;

import java.io.IOException;

import ns.StringTable;

/**
 * A handler which stores the output templates of the result it is given.
 */
public class PersistEnrollmentHandler<InputType> implements IBiometricResultHandler<InputType> {

    private final ITemplatesStorage storage;

    public PersistEnrollmentHandler(ITemplatesStorage storage) {
        this.storage = storage;
    }

    @Override
    public BiometricOutcome handleResult(BiometricsResult<InputType> result) {
        // Only IOException is caught, so any other exception from store reaches the caller.
        if (storage != null){
            try {
                storage.store(result.getOutputs());
                return new BiometricOutcome(true, 300, StringTable.get(10139));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return new BiometricOutcome(false, 187, StringTable.get(10140));
    }
}
