/*
 * Keeps one encrypted key-value store per store name in a process-wide synchronized map, and
 * builds each SecureKVStore lazily on its first request. init must run first, because it records
 * the Context that every later store creation needs; it then opens a store and writes, commits and
 * reads back a marker entry. getDefaultStorage is openStorage with a fixed name taken from the
 * string table.
 */
package com.drateria.sdk.defaultdata;

import android.content.Context;

import com.drateria.sdk.model.data.persistence.IKVStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

public class DataStorage {
    private static final String LOG_TAG = null;
    private static final String DEFAULT_STORAGE = null;

    private static Map<String, SecureKVStore> storeMap;
    private static Context context;

    static {
        StringTable.init(DataStorage.class, 1097);
        // The map is synchronized so the unlocked containsKey/get fast path in openStorage can run
        // while another thread puts under the class lock.
        storeMap = Collections.synchronizedMap(new HashMap<String, SecureKVStore>());
    }

    public static void init(Context context1) {
        context = context1;
        String initKey = StringTable.string(5649);
        IKVStore store = openStorage(initKey);
        if (store != null) {
            store.update(initKey, String.valueOf(true).getBytes());
            store.commit(true);
        }
        if (store != null && store.contains(initKey)) {
            store.read(initKey);
        }
    }

    public static IKVStore getDefaultStorage() {
        return DataStorage.openStorage(StringTable.string(5648));
    }

    public static IKVStore openStorage(String storeName) {
        // This fast path takes no lock. The check is repeated inside the synchronized block so
        // that two threads racing on a new name build only one store.
        if (storeMap.containsKey(storeName)) {
            return storeMap.get(storeName);
        } else {
            synchronized(DataStorage.class) {
                if (!storeMap.containsKey(storeName)) {
                    try {
                        storeMap.put(storeName, new SecureKVStore(context, storeName));
                    } catch (IllegalStateException e) {
                        StringBuilder message = new StringBuilder();
                        message.append(StringTable.string(5650));
                        message.append(storeName);
                        return null;
                    }
                }
            }
            return storeMap.get(storeName);
        }
    }
}
