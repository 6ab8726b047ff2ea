/*
 * Builds up biometric results per UID in a synchronized map. Each non-empty result passed to
 * handleResult is merged into the one stored under its UID, which is created the first time that
 * UID is seen. Callers then read counts or an exported result per UID, and clear drops everything.
 */
package com.drateria.sdk.model.biometrics.results.handling;

import com.drateria.sdk.model.biometrics.engine.processing.handling.BiometricOutcome;
import com.drateria.sdk.model.biometrics.engine.processing.handling.IBiometricResultHandler;
import com.drateria.sdk.model.domain.BiometricsResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

/**
 * A simple implementation of {@link IBiometricResultHandler}, which is intented to just accumulate/cache the pre-processed biometric data.
 * The data being cached is mapped against the respective UIDs associated with user's data
 */
public class CacheResultsHandler<InputType> implements IBiometricResultHandler<InputType> {
    private Map<String, BiometricsResult<InputType>> biometricResults;

    public CacheResultsHandler() {
        biometricResults = Collections.synchronizedMap(new HashMap<String, BiometricsResult<InputType>>());
    }

    public void clear() {
        biometricResults.clear();
    }

    /**
     * An unknown UID gives 0 rather than null.
     */
    public int countResults(String uid) {
        if (biometricResults.containsKey(uid)) {
            return biometricResults.get(uid).count();
        }
        return 0;
    }

    public BiometricsResult<InputType> exportResults(String uid) {
        // Returns a new BiometricsResult for the UID with the cached one merged into it, or null
        // when the UID has never been cached.
        return (biometricResults.containsKey(uid) ? new BiometricsResult<InputType>(uid).merge(biometricResults.get(uid)) : null);
    }

    @Override
    public BiometricOutcome handleResult(BiometricsResult<InputType> result) {
        // A null or empty result stores nothing and reports a false outcome with code 187. An
        // accepted result reports true with code 300.
        if (result != null && result.count() > 0) {
            BiometricsResult<InputType> storedResult;
            if (biometricResults.containsKey(result.getUID())) {
                storedResult = biometricResults.get(result.getUID());
            } else {
                // For the first result of a UID, an empty holder is stored first and the merge
                // below fills it, so both branches take the same merge path.
                biometricResults.put(result.getUID(), (storedResult = new BiometricsResult<InputType>(result.getUID())));
            }
            storedResult.merge(result);

            return new BiometricOutcome(true, 300, StringTable.get(4413));
        } else {
            return new BiometricOutcome(false, 187, StringTable.get(4414));
        }
    }
}
