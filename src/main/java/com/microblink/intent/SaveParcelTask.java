/*
 * Background job that marshals one IntentTransferable into a file named by its key, in the
 * directory IntentDataStore reads from. This lets retrieve rebuild the value when it is not in the
 * cache.
 */
package com.microblink.intent;

import android.content.Context;
import android.os.Parcel;

import com.microblink.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ns.StringTable;

class SaveParcelTask implements Runnable {

    final Context context;
    final String fileName;
    final IntentTransferable parcelable;

    public SaveParcelTask(IntentDataStore intentDataStore, Context context, String fileName, IntentTransferable parcelable) {
        this.context = context;
        this.fileName = fileName;
        this.parcelable = parcelable;
    }

    @Override
    public void run() {
        File outputDir = new File(context.getFilesDir(), StringTable.get(10522));
        // Creates the directory on the first save. A directory that already exists is left as is.
        outputDir.mkdirs();
        File outputFile = new File(outputDir, fileName);
        try {
            // Opening the stream truncates any existing file with this name, so storing a key
            // again replaces its old bytes.
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            Parcel parcel = Parcel.obtain();
            parcelable.writeToParcel(parcel, 0);
            byte[] transferData = parcel.marshall();
            parcel.recycle();
            try {
                bufferedOutputStream.write(transferData);
            } finally {
                // Closing in finally releases the file even when the write throws.
                bufferedOutputStream.close();
            }
        } catch (IOException exception) {
            // Failures are only logged, and a later retrieve that misses the cache then finds no
            // file and returns null.
            Log.w(this, StringTable.get(10523));
        }
    }
}
