/*
 * Holds an immutable liveness switch and liveness factor for a request, and converts them to and
 * from an Android Bundle.
 */
package com.drateria.sdk.fourf;

import android.os.Bundle;

import ns.StringTable;

public class FourFRequestOptions {

    private final boolean enableLiveness;
    private final Integer livenessFactor;
    
    public FourFRequestOptions(boolean enableLiveness, Integer livenessFactor) {
        this.enableLiveness = enableLiveness;
        this.livenessFactor = livenessFactor;

    }

    /**
     * A null bundle gives null rather than defaults. When a key is missing, liveness is enabled
     * and the factor is 80.
     */
    public static FourFRequestOptions fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return new FourFRequestOptions(
                bundle.getBoolean(StringTable.get(39476), true),
                bundle.getInt(StringTable.get(39477), 80)
        );
    }

    public Integer getLivenessFactor() {
        return livenessFactor;
    }

    public boolean isEnableLiveness() {
        return enableLiveness;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(StringTable.get(39478), enableLiveness);
        // livenessFactor is unboxed for putInt, so it must be non-null when toBundle is called.
        bundle.putInt(StringTable.get(39479), livenessFactor);
        return bundle;
    }
}
