// Stand-in for the face SDK's secure storage factory: one store per app, kept as plain files under the
// app's private files directory (no hardware keystore here).
package com.qualevik.sdk.crypto;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

public class SecureStorageFactory {

    private static SecureStorage instance;

    public static synchronized SecureStorage getStorageInstance(Context context) {
        if (instance == null) {
            instance = new FileStorage(new File(context.getApplicationContext().getFilesDir(), "secure"));
        }
        return instance;
    }

    private static class FileStorage implements SecureStorage {
        private final File dir;

        FileStorage(File dir) {
            this.dir = dir;
        }

        @Override
        public byte[] read(String name) throws Exception {
            File file = new File(dir, name);
            if (!file.exists()) {
                throw new FileNotFoundException(file.getPath());
            }
            return Files.readAllBytes(file.toPath());
        }

        @Override
        public void write(String name, byte[] data) throws Exception {
            dir.mkdirs();
            Files.write(new File(dir, name).toPath(), data);
        }

        @Override
        public void remove(String name) {
            new File(dir, name).delete();
        }
    }
}
