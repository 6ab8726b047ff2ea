package com.microblink.util;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import ns.StringTable;

public class FileUtils {

    /**
     * Recursively delete file and all of its subfiles/subdirectories. This function does not fail if the
     * file does not exist or if any of its subfiles can not be deleted.
     *
     * @param file the file to recursively delete
     */
    public static void deleteRecursive(@NonNull File file) {
        // Children go first because File.delete does not remove a directory that still has
        // entries.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursive(child);
            }
        }

        String message = StringTable.string(35622);
        try {
            Log.d(message, file.toString());
            if(file.exists()) {
                file.delete();   // do not care about errors here and just don't delete the file that's not writable
            }
        } catch (Exception e) {
            Log.d(FileUtils.class, StringTable.string(35623), e.getMessage());
        }
    }

    /**
     * Recursively copy assets from given assets subPath to file destination.
     * Files that already exist at the destination are not overwritten.
     *
     * @param assetManager {@link AssetManager}
     * @param subPath path of an asset (file or folder) to be copied
     * @param destination destination where to write copied asset (file or folder)
     * @return false if copying the given asset failed, true otherwise
     */
    public static boolean copyAssets(@NonNull AssetManager assetManager,
                              @NonNull String subPath,
                              @NonNull String destination) {
        boolean copied = true;
        try {
            File newf = new File(destination);
            String files[] = assetManager.list(subPath);
            // AssetManager.list returns an empty array for a plain file, so a non-empty list is
            // handled as a folder and recursed into.
            if (files.length > 0) {
                newf.mkdirs();
                for (String file : files) {
                    // Source and destination paths grow in step, so the copied tree mirrors the
                    // asset tree.
                    if (!copyAssets(assetManager, subPath + File.separator + file, destination + File.separator + file)) {
                        copied = false;
                    }
                }
            } else {
                File outDir = newf.getParentFile();
                if (outDir != null && !outDir.exists()) {
                    outDir.mkdirs();
                }
                // An existing destination file is kept as it is, even if the asset's content has
                // changed since it was copied.
                if (!newf.exists()) {
                    Log.d(StringTable.string(35624), newf.toString());
                    try (InputStream in = assetManager.open(subPath);
                         FileOutputStream out = new FileOutputStream(newf.getAbsolutePath())) {
                        // Copies in 4096-byte chunks and writes only readBytes from each read, because
                        // the final read is usually short.
                        byte[] transBuffer = new byte[4096];
                        int readBytes;

                        while ((readBytes = in.read(transBuffer)) != -1) {
                            out.write(transBuffer, 0, readBytes);
                        }
                        out.flush();
                        out.close();
                        in.close();
                    }
                }
            }
        } catch (Exception e) {
            Log.d(FileUtils.class, StringTable.string(35625));
            // Each recursive call catches its own failure and returns false; the loop above
            // records it, so the failure reaches every caller up the tree.
            return false;
        }
        return copied;
    }
}
