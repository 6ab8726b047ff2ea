/*
 * Both public methods open a stream, one from assets and one from a raw resource, and pass it to
 * the private unzip; a failure there becomes a logged false.
 */
package com.drabelio.webcontainer.util;

import android.content.Context;

import com.drabelio.webcontainer.H5Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a bundled zip of web resources into a folder. */
public class ZipUtil {
    private static final String TAG = "ZipUtil";

    public static boolean assetPathUnzip(Context context, String assetPath, String targetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return unzip(in, targetPath);
        } catch (IOException e) {
            H5Log.e(TAG, assetPath, e);
            return false;
        }
    }

    public static boolean unzip(Context context, int rawResId, String targetPath) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            return unzip(in, targetPath);
        } catch (Exception e) {
            H5Log.e(TAG, String.valueOf(rawResId), e);
            return false;
        }
    }

    private static boolean unzip(InputStream in, String targetPath) throws IOException {
        File base = new File(targetPath);
        // The trailing separator keeps a sibling folder from passing the prefix test: with base
        // /data/web, an entry resolving to /data/web2/a does not start with /data/web/.
        String basePath = base.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(base, entry.getName());
                // entries may not leave the target folder
                if (!out.getCanonicalPath().startsWith(basePath)) {
                    // One bad entry stops the whole unpack, and files written before it stay on
                    // disk.
                    throw new IOException(entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // The parent is made here too, since a file entry may come before its folder
                // entry, or have none.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, which ends this inner loop
                    // and moves on to the next entry.
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
        return true;
    }
}
