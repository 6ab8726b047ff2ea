/*
 * Background job run after a persisted retrieve. It either sweeps the store's directory, deleting
 * every file whose name is not a current cache key, or deletes only the file of the retrieved key.
 * The cache is read when the job runs, not when it was posted.
 */
package com.microblink.intent;

import android.content.Context;

import java.io.File;

import ns.StringTable;

class StaleFileCleaner implements Runnable {

    final IntentDataStore store;
    final Context context;
    final boolean deleteAll;
    final String fileName;

    public StaleFileCleaner(IntentDataStore store, Context context, boolean deleteAll, String fileName) {
        this.store = store;
        this.context = context;
        this.deleteAll = deleteAll;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        File worksetDir = new File(context.getFilesDir(), StringTable.get(10522));
        // deleteAll is true when the cache held any entry just before the retrieve removed its
        // key.
        if (deleteAll) {
            // for every file, except the ones for which there is an item in cache, delete it.
            File[] storedFiles = worksetDir.listFiles();
            for (File storedFile : storedFiles) {
                // Files of keys still cached are kept, since their saves may still be pending or
                // they may be retrieved later.
                if (!IntentDataStore.getCache(store).containsKey(storedFile.getName())) {
                    storedFile.delete();
                }
            }
        } else {
            // simply delete the requested file
            File storedFile = new File(worksetDir, fileName);
            // A missing file is skipped rather than deleted.
            if (storedFile.exists()) {
                storedFile.delete();
            }
        }
    }
}
