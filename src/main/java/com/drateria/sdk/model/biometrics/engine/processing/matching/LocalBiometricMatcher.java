/*
 * Matches a biometric result against template bytes fetched from a delegate ITemplatesProvider. It
 * is itself a provider by forwarding to that delegate, so subclasses implement only the
 * two-argument match. The delegate comes from the constructor or setTemplatedProvider and can be
 * swapped at any time.
 */
package com.drateria.sdk.model.biometrics.engine.processing.matching;

import com.drateria.sdk.model.biometrics.persistence.ITemplatesProvider;
import com.drateria.sdk.model.domain.BiometricsResult;

import java.io.IOException;

/**
 * Base class for matching biometrics against templates
 * supplied by an {@link ITemplatesProvider}.
 */
public abstract class LocalBiometricMatcher implements IBiometricMatcher, ITemplatesProvider {

    private ITemplatesProvider mTemplatesProvider = null;


    @Override
    public boolean matchBiometrics(BiometricsResult<?> result) {
        boolean match;
        try {
            // An IOException from the provider is reported as no match rather than propagated, so
            // callers cannot tell a failed read from a rejection.
            match = matchBiometrics(provideTemplates(), result);

        } catch (IOException e) {
            match = false;
        }
        return match;
    }


    public LocalBiometricMatcher(ITemplatesProvider persistedBioTemplatesAPI) {
        mTemplatesProvider = persistedBioTemplatesAPI;
    }

    public LocalBiometricMatcher() {
    }

    /**
     * Receives whatever provideTemplates returned. That is null whenever no delegate has been set.
     */
    public abstract boolean matchBiometrics(byte[][] persistedBioTemplatesAPI, BiometricsResult<?> result);

    @Override
    public byte[][] provideTemplates() throws IOException {
        byte[][] result = null;
        if (mTemplatesProvider != null) {
            result = mTemplatesProvider.provideTemplates();
        }
        return  result;
    }

    public void setTemplatedProvider(ITemplatesProvider provider) {
        mTemplatesProvider = provider;
    }

}
