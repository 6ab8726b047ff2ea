/*
 * Stores a single key file in the app's private files folder and reads it back, with the file
 * named by its hash. saveKey clears the key folder and then writes one file into it. getKey and
 * getKeyHash both read through processKeyHashFile, which takes the first listed file and returns
 * its content or its name. An empty file is deleted, and if the caller passed a map, a flag is
 * recorded in it.
 */
package com.alipay.drabelio.config.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.security.bio.utils.FileUtil;

import java.io.File;
import java.util.Map;

import ns.StringTable;

public class KeyHashUtils {

    private static final String KEY_META_DIR = null;

    static {
        StringTable.register(KeyHashUtils.class, 1099);
    }

    public static String getKey(Context context, Map<String, String> map) {
        KeyHashData keyData = processKeyHashFile(context, map);
        // When no usable file exists, a decoded fallback string is returned instead of null, so
        // callers never get null from here.
        return keyData == null ? StringTable.decode(6902) : keyData.keyFileContent;
    }

    public static String getKeyHash(Context context) {
        KeyHashData keyData = processKeyHashFile(context, null);
        return keyData == null ? StringTable.decode(6903) : keyData.keyFileName;
    }

    private static final File getKeyHashFile(Context context) {
        File dir = context.getApplicationContext().getFilesDir();
        File keyFolder = new File(dir, StringTable.decode(6904));
        // A missing folder, or a regular file sitting in its place, means no key has been saved.
        if (!keyFolder.exists() || keyFolder.isFile()) {
            return null;
        }
        File[] keysFiles = keyFolder.listFiles();
        // File.listFiles gives no ordering, so "first" is only well defined because saveKey leaves
        // just one file in the folder.
        if (keysFiles.length > 0) {
            return keysFiles[0];
        }
        return null;
    }

    private static KeyHashData processKeyHashFile(Context context, Map<String, String> map) {
        File file = getKeyHashFile(context);
        if (file == null) {
            return null;
        }
        String keyHash = file.getName();
        String jsonStrEnc = FileUtil.getText(file.getAbsolutePath());
        // An empty file counts as corrupt. It is deleted so the next call returns null directly,
        // and the caller learns why through the map.
        if (TextUtils.isEmpty(jsonStrEnc)) {
            if (map != null) {
                map.put(StringTable.decode(6905), StringTable.decode(6906));
            }
            FileUtil.delete(file);
            return null;
        }
        return new KeyHashData(keyHash, jsonStrEnc);
    }

    public static void saveKey(Context context, String keyHash, String jsonStr) {
        // If either argument is empty, nothing is written and any earlier key file stays in place.
        if (!TextUtils.isEmpty(keyHash) && !TextUtils.isEmpty(jsonStr)) {
            File dir = context.getApplicationContext().getFilesDir();
            File folder = new File(dir, StringTable.decode(6904));
            // Deleting the whole folder first removes the previous key file, so the first-file
            // lookup can only find the new one.
            FileUtil.delete(folder);
            folder.mkdirs();
            FileUtil.saveContent(new File(folder, keyHash), jsonStr, false);
        }
    }

    public static class KeyHashData {
        String keyFileContent;
        String keyFileName;

        public KeyHashData(String keyFileName, String keyFileContent) {
            this.keyFileName = keyFileName;
            this.keyFileContent = keyFileContent;
        }
    }
}
