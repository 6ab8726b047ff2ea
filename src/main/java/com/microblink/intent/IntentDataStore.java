/*
 * Process-wide singleton that hands IntentTransferable objects between screens through an
 * in-memory map keyed by string, with optional copies on disk under the app's files directory.
 * store puts the value in the map and, when persisting, posts a SaveParcelTask to the worker
 * thread. retrieve takes the entry out of the map, falls back to reading and unparcelling its
 * file, and then posts a StaleFileCleaner. remove drops the entry and posts a FileDeleteTask. The
 * map is shared with the cleaner task, which reads it on the worker.
 */
package com.microblink.intent;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.util.CameraHandlerThread;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

class IntentDataStore {
   /**
    * volatile works with the double-checked locking in getInstance, so a thread that sees a
    * non-null instance also sees it fully constructed.
    */
   private static volatile IntentDataStore mInstance = null;
   private CameraHandlerThread worker = null;
   private Map<String,IntentTransferable>cache = new HashMap<>();

   /**
    * This is singleton
    */
   private IntentDataStore() {
      // The worker is created and started once, here, before any task can be posted to it.
      worker = new CameraHandlerThread(StringTable.get(8278));
      worker.start();
   }

   public static IntentDataStore getInstance() {
      if (mInstance == null) {
         synchronized (IntentDataStore.class) {
            if (mInstance == null) {
               mInstance = new IntentDataStore();
            }
         }
      }
      return mInstance;
   }

   /**
    * These static accessors give the task classes in this package the cache and the path rule.
    */
   public static Map<String, IntentTransferable> getCache(IntentDataStore store) {
      return store.cache;
   }

   public static String filePathOf(IntentDataStore store, String fileName) {
      return store.buildFilePath(fileName);
   }

   /**
    * A later store under the same key replaces the cached value. The file is written later on the
    * worker, and until then the cached entry serves retrieve.
    */
   public void store(@NonNull Context context, @NonNull String key, @NonNull IntentTransferable value, boolean persist) {
      // put in cache
      cache.put(key, value);
      if (persist) {
         worker.post(new SaveParcelTask(this, context, key, value));
      }
   }

   @Nullable
   public <T extends IntentTransferable>T retrieve(@NonNull Context context, @NonNull String key, @NonNull Parcelable.Creator<T> creator, boolean persist) {
      T parcelable = null;
      try {
         // A key that is not in the cache gives null here.
         parcelable = (T) cache.get(key);
      } catch (ClassCastException e) {
         throw new IllegalStateException(StringTable.get(8280));
      }
      // This is captured before the removal and decides the cleanup. For example, with cache {a,
      // b}, retrieving a gives true, and the cleaner deletes every file except b's. With an empty
      // cache it gives false, and only this key's file is deleted.
      boolean cacheNotEmpty = !cache.isEmpty();
      // Retrieval consumes the entry, so a second call for the same key without persistence
      // returns null.
      cache.remove(key);
      if (persist) {
         // The file is read only when the cache missed, for example when the entry exists only on
         // disk.
         if (parcelable == null) {
            // load it from file
            File inputFile = new File(context.getFilesDir(), buildFilePath(key));
            if (inputFile.exists()) {
               try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(inputFile))) {
                  ByteArrayOutputStream bufferOutputStream = new ByteArrayOutputStream();
                  byte[] buffer = new byte[1024];
                  int length;
                  // Reads 1024-byte chunks until end of stream and gathers the whole file in
                  // memory.
                  while ((length = bufferedInputStream.read(buffer)) != -1) {
                     bufferOutputStream.write(buffer, 0, length);
                  }
                  bufferOutputStream.flush();
                  byte[] transferData = bufferOutputStream.toByteArray();
                  bufferedInputStream.close();
                  bufferOutputStream.close();
                  if (null != transferData) {
                     Parcel parcel = Parcel.obtain();
                     parcel.unmarshall(transferData, 0, transferData.length);
                     // The position is reset to 0 after unmarshall so the creator reads from the
                     // first byte.
                     parcel.setDataPosition(0);
                     parcelable = creator.createFromParcel(parcel);
                     parcel.recycle();
                  }
               } catch (IOException e) {
                  // On a read failure parcelable stays null, and the caller gets null.
                  e.printStackTrace();
               }
            }
         }
         // Cleanup is posted on every persisted retrieve, whether the value came from the cache or
         // the file, so a consumed key's file is removed.
         worker.post(new StaleFileCleaner(this, context, cacheNotEmpty, key));
      }
      return parcelable;
   }

   public void remove(@NonNull Context context, @NonNull String key, boolean persist) {
      // remove from cache
      cache.remove(key);
      if (persist) {
         // The file is deleted later on the worker, and the cache entry is already gone when this
         // returns.
         worker.post(new FileDeleteTask(this, context, key));
      }
   }

   private String buildFilePath(@NonNull String fileName) {
      // The file named after the key, in the directory SaveParcelTask writes to, so the key must
      // be usable as a file name.
      return new File(StringTable.get(10522), fileName).getPath();
   }
}
