/*
 * Keeps entries in a LinkedHashMap, and every method that touches it is synchronized on the
 * instance. Arrays are cloned on the way in and on the way out, so no caller shares the stored
 * bytes.
 */
package com.drateria.sdk.model.data.persistence.impl;

import com.drateria.sdk.model.data.persistence.IKVStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An IKVStore kept in memory for the life of the process; commit has nothing to write.
 */
public class InMemoryKVStore implements IKVStore {
    private final Map<String, byte[]> mEntries = new LinkedHashMap<>();

    @Override
    public synchronized Iterator<String> allIds() {
        // Copies the keys first, so the iteration is a snapshot in insertion order and later
        // writes cannot disturb it.
        return new ArrayList<>(mEntries.keySet()).iterator();
    }

    @Override
    public void commit(boolean async) {
    }

    @Override
    public synchronized boolean contains(String id) {
        return mEntries.containsKey(id);
    }

    @Override
    public synchronized void create(String id, byte[] data) {
        // A duplicate id throws IllegalStateException carrying that id; update is the way to
        // replace an entry.
        if (mEntries.containsKey(id)) {
            throw new IllegalStateException(id);
        }
        mEntries.put(id, data.clone());
    }

    @Override
    public synchronized void delete(String... ids) {
        // A null array is ignored, and so are ids that are not present.
        if (ids != null) {
            for (String id : ids) {
                mEntries.remove(id);
            }
        }
    }

    @Override
    public synchronized void purge() {
        mEntries.clear();
    }

    @Override
    public synchronized byte[] read(String id) {
        byte[] data = mEntries.get(id);
        return data == null ? null : data.clone();
    }

    @Override
    public synchronized void update(String id, byte[] data) {
        // Inserts the entry when the id is absent; a null data array throws NullPointerException
        // at clone, as it does in create.
        mEntries.put(id, data.clone());
    }
}
