/*
 * Background job that deletes one stored file, resolving its path under the app's files directory
 * through the store's own path rule.
 */
package com.microblink.intent;

import android.content.Context;

import java.io.File;

class FileDeleteTask implements Runnable {

    final IntentDataStore store;
    final Context context;
    final String fileName;

    public FileDeleteTask(IntentDataStore store, Context context, String fileName) {
        this.store = store;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        File file = new File(context.getFilesDir(), IntentDataStore.filePathOf(store, fileName));
        // The result of delete is ignored, so a file that is already gone is not treated as an
        // error.
        file.delete();
    }
}
