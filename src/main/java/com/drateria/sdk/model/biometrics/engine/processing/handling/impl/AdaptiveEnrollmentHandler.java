/*
 * Adaptive enrollment: loads the templates the provider already holds, appends the templates
 * captured in the result, and stores the combined set only when its size is within
 * maxAdaptiveCapacity. The outcome is success with code 300 both when the set is stored and when
 * it is too large and silently skipped. Only an IOException from loading or storing turns it into
 * a failure with code 187, and that exception is printed, not rethrown.
 */
package com.drateria.sdk.model.biometrics.engine.processing.handling.impl;

import com.drateria.sdk.model.biometrics.engine.processing.handling.BiometricOutcome;
import com.drateria.sdk.model.biometrics.engine.processing.handling.IBiometricResultHandler;
import com.drateria.sdk.model.biometrics.persistence.ITemplatesProvider;
import com.drateria.sdk.model.biometrics.persistence.ITemplatesStorage;
import com.drateria.sdk.model.domain.BiometricsResult;

import java.io.IOException;

import ns.StringTable;

/**
 * A handler which appends the captured templates to the provided ones and stores them
 * if they fit within the adaptive capacity.
 */
public class AdaptiveEnrollmentHandler<InputType> implements IBiometricResultHandler<InputType>{
    private static final String LOG_TAG = null;

    private final ITemplatesProvider provider;
    private final ITemplatesStorage storage;
    private final int maxAdaptiveCapacity;

    static {
        StringTable.load(AdaptiveEnrollmentHandler.class, 481);
    }

    public AdaptiveEnrollmentHandler(ITemplatesProvider templates, ITemplatesStorage storage, int maxAdaptiveCapacity) {
        this.provider = templates;
        this.storage = storage;
        this.maxAdaptiveCapacity = maxAdaptiveCapacity;
    }

    @Override
    public BiometricOutcome handleResult(BiometricsResult<InputType> result) {
        // Default outcome, returned unchanged unless storing fails; exceeding the capacity alone
        // never changes it.
        BiometricOutcome outcome = new BiometricOutcome(true, 300, StringTable.get(30333));

        byte[][]  existingTemplates = null;
        // On an IOException, nothing is stored and a failure outcome with code 187 is returned.
        try {
            existingTemplates = provider.provideTemplates();

        } catch (IOException e){
            e.printStackTrace();
            return new BiometricOutcome(false, 187, StringTable.get(30339));
        }
        byte[][] capturedTemplates = result.getOutputs();

        byte[][] combinedTemplates = null;

        // A null from the provider means there are no prior templates, so the captured array is
        // used as it is, without a copy.
        if (existingTemplates == null){
            combinedTemplates = capturedTemplates;
        }else{
            // Example: 3 existing and 2 captured templates give a 5-slot array. Only the
            // references to the inner byte arrays are copied, so they are shared with the
            // provider's and the result's arrays.
            combinedTemplates = new byte[existingTemplates.length + capturedTemplates.length][];

            // existing templates first, followed by the captured ones.
            System.arraycopy(existingTemplates, 0, combinedTemplates, 0, existingTemplates.length);
            System.arraycopy(capturedTemplates, 0, combinedTemplates, existingTemplates.length, capturedTemplates.length);
        }

        // Inclusive limit: with a capacity of 5, a combined count of 5 is stored and a count of 6
        // is not.
        boolean canUpdate = combinedTemplates.length <= maxAdaptiveCapacity;

        new StringBuilder()
                .append(StringTable.get(30334)).append(combinedTemplates.length)
                .append(StringTable.get(30335)).append(maxAdaptiveCapacity).append(StringTable.get(30336)).append(canUpdate)
                .append(StringTable.get(30337)).append(capturedTemplates.length).append(StringTable.get(30338));

                // A storage IOException turns the outcome into a failure with code 187.
                if (canUpdate){
                    try {
                        storage.store(combinedTemplates);
                    } catch (IOException e) {
                        e.printStackTrace();
                        outcome = new BiometricOutcome(false, 187, StringTable.get(30339));
                    }
                }

        return outcome;
    }
}
