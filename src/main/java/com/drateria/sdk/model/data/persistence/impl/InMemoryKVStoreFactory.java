package com.drateria.sdk.model.data.persistence.impl;

import com.drateria.sdk.model.data.persistence.IKVStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens in-memory stores; the same name gives the same store for the life of the factory.
 */
public class InMemoryKVStoreFactory implements IKVStore.Factory {
    private final Map<String, IKVStore> mStores = new HashMap<>();

    @Override
    public synchronized IKVStore createPersistence(String name) {
        IKVStore store = mStores.get(name);
        if (store == null) {
            store = new InMemoryKVStore();
            mStores.put(name, store);
        }
        return store;
    }
}
