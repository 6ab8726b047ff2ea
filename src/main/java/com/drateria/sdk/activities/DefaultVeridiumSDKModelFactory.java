/*
 * Creates a ManifestVeridiumSDKModel for a given uid, backed by an InMemoryKVStoreFactory and the
 * application context.
 */
package com.drateria.sdk.activities;

import android.content.Context;

import com.drateria.sdk.IVeridiumSDKModelFactory;
import com.drateria.sdk.model.ManifestVeridiumSDKModel;
import com.drateria.sdk.model.data.persistence.impl.InMemoryKVStoreFactory;

import ns.StringTable;

public final class DefaultVeridiumSDKModelFactory implements IVeridiumSDKModelFactory {
    private final Context appContext;

    @Override
    public ManifestVeridiumSDKModel createModel(String uid) {
        return new ManifestVeridiumSDKModel(uid, appContext, new InMemoryKVStoreFactory());
    }
    
    /**
     * Rejects a null context and keeps the application context instead of the given one, so every
     * model gets the process-wide context.
     */
    public DefaultVeridiumSDKModelFactory(Context context) {
        if (null == context) {
            throw new IllegalArgumentException(StringTable.str(34647));
        }
        appContext = context.getApplicationContext();
    }
}
