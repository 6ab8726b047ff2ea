/*
 * Keeps a user's template set as one serialised byte blob under a single IKVStore key, made of a
 * string-table prefix followed by the uid. store serialises with BytesHelper and creates or
 * updates the entry before committing, and restore reverses this. clear and isEnrolled only remove
 * or test that key. changeStoreKey points the same instance at another uid, so later calls read
 * and write the new key.
 */
package com.drateria.sdk.model.biometrics.persistence.impl;

import com.drateria.sdk.model.biometrics.persistence.ITemplatesStorage;
import com.drateria.sdk.model.data.persistence.IKVStore;
import com.drateria.sdk.model.help.BytesHelper;

import java.io.IOException;
import java.security.InvalidParameterException;

import ns.StringTable;

/**
 * Local biometric template storage backed by an IKVStore.
 *
 */
public class BytesTemplatesStorage implements ITemplatesStorage {

    private static final String LOG_TAG = null;

    private static final String PREFIX_ENROLLMENT = null;

    private String storeKey;
    private final IKVStore store;

    static {
        StringTable.init(BytesTemplatesStorage.class, 710);
    }

    public BytesTemplatesStorage(String uid, IKVStore store) {
        this.storeKey = StringTable.get(20963) + uid;
        this.store = store;
    }

    public void changeStoreKey(String uid) {
        this.storeKey = StringTable.get(20964) + uid;
    }

    @Override
    public void clear() throws IOException {

        // The contains check makes clearing an absent key a no-op.
        if (store.contains(storeKey)) {
            store.delete(storeKey);
        }
    }

    @Override
    public boolean isEnrolled() {
        return store.contains(storeKey);
    }

    @Override
    public byte[][] restore() throws IOException {

        byte[][] result = null;
        // Returns null when the key is absent.
        if (store.contains(storeKey)) {
            result = BytesHelper.deserialize(store.read(storeKey));
        }
        if (result != null)  {
            new StringBuilder().append(StringTable.get(20965)).append(result.length).append(StringTable.get(20966)).append(storeKey);
        } else  {
            new StringBuilder().append(StringTable.get(20967)).append(storeKey);
        }
        return result;
    }

    @Override
    public void store(byte[][] templates) throws IOException {

        // Null templates are rejected with InvalidParameterException before the store is touched,
        // while an empty array is still serialised and stored.
        if (templates != null) {

            byte[] bytes = BytesHelper.serialize(templates);

            // Picks update or create by whether the key exists, then commits the change.
            if (store.contains(storeKey)) {
                store.update(storeKey, bytes);
            } else {
                store.create(storeKey, bytes);
            }
            store.commit(false);
            new StringBuilder().append(StringTable.get(20968)).append(templates.length).append(StringTable.get(20969)).append(storeKey);
        } else {
            throw new InvalidParameterException(StringTable.get(20970));
        }
    }
}
