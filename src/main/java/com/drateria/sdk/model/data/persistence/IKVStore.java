package com.drateria.sdk.model.data.persistence;

import java.util.Iterator;

/**
 * A key-value store of byte arrays.
 */
public interface IKVStore {
    Iterator<String> allIds();

    void commit(boolean async);

    boolean contains(String id);

    void create(String id, byte[] data);

    void delete(String... ids);

    void purge();

    byte[] read(String id);

    void update(String id, byte[] data);

    /** Opens a store by name. */
    interface Factory {
        IKVStore createPersistence(String name);
    }
}
