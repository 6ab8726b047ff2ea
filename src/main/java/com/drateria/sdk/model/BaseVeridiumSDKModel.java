/*
 * Holds the application context, an optional tag and an optional key-value store factory for model
 * implementations, and builds per-tag store names from them. Every constructor funnels into the
 * three-argument one, which rejects a null context. openPersistence joins the requested name, a
 * separator from the string table and a suffix derived from the tag, so models with different tags
 * get differently named stores.
 */
package com.drateria.sdk.model;

import android.content.Context;

import com.drateria.sdk.IVeridiumSDKModel;
import com.drateria.sdk.model.data.persistence.IKVStore;

import ns.StringTable;

/**
 * Base model implementation supposed to be used by implementations of
 * {@link com.drateria.sdk.IVeridiumSDKModel IVeridiumSDKModel} interface.
 */
public abstract class BaseVeridiumSDKModel implements IVeridiumSDKModel {

    private final Context mContext;

    private final String tag;

    private final String dbSuffix;

    private final IKVStore.Factory storeFactory;

    public BaseVeridiumSDKModel(final Context context) {
        this(null, context);
    }

    public BaseVeridiumSDKModel(final String tag, final Context context) {
        this(tag, context, null);
    }

    public BaseVeridiumSDKModel(
            final Context context, final IKVStore.Factory storageFactory) {
        this(null, context, storageFactory);
    }

    public BaseVeridiumSDKModel(
            final String tag,
            final Context context,
            final IKVStore.Factory storageFactory) {
        if (context == null) {
            throw new IllegalArgumentException(StringTable.get(42248));
        }
        this.tag = tag;
        // Keeps the application context rather than the one passed in, so the model does not hold
        // a shorter-lived context such as an activity.
        mContext = context.getApplicationContext();
        storeFactory = storageFactory;
        // A null tag yields the decimal string of a fixed number; otherwise the suffix is the
        // tag's hashCode, which may be negative, e.g. "-1234".
        dbSuffix = String.valueOf(tag != null ? tag.hashCode() : 3392903);
    }

    @Override
    public final Context getContext() {
        return mContext;
    }

    @Override
    public final IKVStore.Factory getStoreFactory() {
        return storeFactory;
    }

    @Override
    public final String getTag() {
        return tag;
    }

    @Override
    public final IKVStore openPersistence(final String name) {
        // The factory is optional in the constructors, so persistence works only when one was
        // supplied; without one this fails at call time, not at construction.
        if (storeFactory == null) {
            throw new IllegalStateException(StringTable.get(42250));
        }
        return storeFactory.createPersistence(name + StringTable.get(42249) + dbSuffix);
    }

}
