/*
 * Adapts the byte-array IKVStore interface onto a SharedPreferences view that encrypts values and
 * hashes keys, with one Android preferences file per store name. Bytes are Base64-encoded into
 * strings on write and decoded on read. Each mutating method builds an editor and applies it at
 * once, so writes are queued asynchronously and do not wait for commit.
 */
package com.drateria.sdk.defaultdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.drateria.sdk.defaultdata.securepreferences.SecurePreferences;
import com.drateria.sdk.log.Timber;
import com.drateria.sdk.model.data.persistence.IKVStore;
import com.drateria.sdk.security.MasterKeys;

import java.util.Iterator;

import ns.StringTable;

public class SecureKVStore implements IKVStore {
    private final SharedPreferences securePreferences;

    public SecureKVStore(Context context, String storeName) {
        securePreferences = initializeSecurePreferences(context, storeName);
    }

    private SharedPreferences initializeSecurePreferences(Context context, String storeName) {
        // The key store alias is derived from the store name, so each store name gets its own
        // master key entry.
        String keyAlias = storeName + StringTable.string(20371);

        try {
            String secureMasterKey = MasterKeys.getOrCreate(MasterKeys.createAESGCMSpec(keyAlias));

            @SuppressWarnings("deprecation") SharedPreferences preferences = SecurePreferences.create(
                    context
                    .getSharedPreferences(storeName, Context.MODE_PRIVATE),
                    secureMasterKey);
            return preferences;

        } catch (Exception e) {
            // Any failure while getting the key or opening the preferences becomes an
            // IllegalStateException, which DataStorage.openStorage catches and turns into null.
            throw new IllegalStateException(StringTable.string(20372), e);
        }
    }


    @Override
    public Iterator<String> allIds() {
        // Keys come straight from the underlying file. They are the hashed forms, not the ids
        // passed to create or update, and they include the entry that holds the wrapped encryption
        // key.
        return securePreferences.getAll().keySet().iterator();
    }

    @Override
    public void commit(boolean async) {
        securePreferences.edit().apply();
    }

    @Override
    public boolean contains(String id) {
        return securePreferences.contains(id);
    }

    @Override
    public void create(String id, byte[] data) {
        // Unlike update, create refuses to overwrite and throws when the id already exists.
        if (contains(id)) {
            throw new IllegalStateException(StringTable.string(20373) + id + StringTable.string(20374));
        }

        String dataBase64String = Base64.encodeToString(data, Base64.DEFAULT);

        securePreferences.edit().putString(id, dataBase64String).apply();
    }

    @Override
    public void delete(String... ids) {
        // A null or empty array leaves the store untouched. Otherwise every removal goes into one
        // editor and is applied together.
        if (ids != null && ids.length > 0) {
            SharedPreferences.Editor editor = securePreferences.edit();

            // remove all given ids
            for (String id : ids) {
                editor.remove(id);
            }

            editor.apply();
        }
    }

    @Override
    public void purge() {
        // Clearing goes through SecureEditor.clear, which keeps the wrapped key, so values written
        // after a purge are still encrypted and readable with the same key.
        securePreferences.edit().clear().apply();
    }

    @Override
    public byte[] read(String id) {
        String dataBase64String;
        try {
            dataBase64String = securePreferences.getString(id, null);
        } catch (Exception e) {
            Timber.w(e, StringTable.string(20375) +
                    id +
                    StringTable.string(20376)
            );
            return null;
        }

        if (dataBase64String == null) {
            return null;
        }
        byte[] data = Base64.decode(dataBase64String, Base64.DEFAULT);

        return data;
    }

    @Override
    public void update(String id, byte[] data) {
        String dataBase64String = Base64.encodeToString(data, Base64.DEFAULT);

        securePreferences.edit().putString(id, dataBase64String).apply();
    }

}
