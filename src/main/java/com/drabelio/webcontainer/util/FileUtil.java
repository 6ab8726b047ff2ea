/*
 * True only for a non-null path naming an existing file or folder.
 */
package com.drabelio.webcontainer.util;

import java.io.File;

public class FileUtil {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
