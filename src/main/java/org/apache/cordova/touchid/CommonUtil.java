package org.apache.cordova.touchid;

import android.content.Context;
import android.util.SparseArray;
import android.webkit.CookieManager;

import java.io.File;
import java.util.ArrayList;

/** Small helpers shared by the touch-id and wrapper plugins. */
public final class CommonUtil {
    private CommonUtil() {
    }

    public static <T> SparseArray<T> newSparseArray() {
        return new SparseArray<>();
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }

    /** Removes the WebView's cookies, and the WebView database file when a path is given. */
    public static void clearCookies(Context context, String webviewDbFilePath) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        if (webviewDbFilePath != null) {
            File db = new File(webviewDbFilePath);
            if (db.exists()) {
                db.delete();
            }
        }
    }

    /** Deletes a file, or a directory with everything under it. */
    public static void deleteFilesByDirectory(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFilesByDirectory(child);
                }
            }
        }
        file.delete();
    }
}
