/*
 * Copies files out of the app's packaged assets onto the file system. copyAssetFileOrDir walks the
 * asset tree recursively, creating directories and passing each file to copyAssetFile.
 * copyAssetFile streams the bytes and leaves existing destination files untouched.
 */
package com.drateria.sdk.model.help;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ns.StringTable;

public class AssetsHelper {
    private static final String LOG_TAG = AssetsHelper.class.toString();

    public static void copyAssetFile(AssetManager assetManager, String sourceFileName, String destFileName) {
        InputStream in = null;
        OutputStream out = null;
        File destFile = null;
        try {
            destFile = new File(destFileName);
            // An existing destination is kept as it is, so a copy is never repeated or
            // overwritten.
            if (destFile.exists()) {
                return;
            }
            // The output file is created before the asset is opened. If opening fails, the empty
            // file is removed in the catch below.
            out = new FileOutputStream(destFile);
            in = assetManager.open(sourceFileName);

            // Copies in 10 KiB chunks, writing only the number of bytes actually read on each
            // pass.
            byte[] buffer = new byte[10 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            if (destFile != null) {
                // Removes the partial file, so a later call does not find it existing and skip the
                // copy.
                destFile.delete();
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void copyAssetFileOrDir(AssetManager assetManager, String src, String dest) {

        try {
            // An asset path containing the StringTable marker is treated as a file. Any other path
            // is listed as a directory.
            if (src.contains(StringTable.get(19643))) {
                copyAssetFile(assetManager, src, dest);
            } else {
                File newDir = new File(dest);
                if (newDir.exists() || !newDir.isDirectory()) {
                    newDir.mkdirs();
                }
                String assets[] = assetManager.list(src);
                for (String asset : assets) {

                    // Child paths are built by joining parent and name with the platform
                    // separator, on both the asset side and the destination side.
                    copyAssetFileOrDir(assetManager, src + File.separator + asset, dest + File.separator + asset);
                }
            }
        } catch (Exception e) {
            // A failure stops this branch of the walk and is not reported to the caller.
            String err = e.getMessage();
        }
    }
}
