/*
 * Unpacks a bundled offline web package into app-private storage on a background thread and maps
 * page URLs to files inside it. init picks the source: the asset path from setWebAssetPath when
 * one is set, otherwise the raw resource id from setOffResId; it then sets baseTargetPath and
 * isReady. getCacheUrl joins baseTargetPath with the URL's last path segment and its query or
 * fragment. It returns a fallback string when offline mode is off or the file is absent. The lock
 * latch is released once unpacking ends or init gives up.
 */
package com.drabelio.webcontainer.mgr;

import android.content.Context;
import android.net.Uri;

import com.drabelio.webcontainer.H5Log;
import com.drabelio.webcontainer.util.FileUtil;
import com.drabelio.webcontainer.util.ZipUtil;

import java.util.concurrent.CountDownLatch;

import ns.StringTable;

public class H5OfflineManager {

    private int offResId;
    private String web_off_path;
    private String unzipBaseName;
    private String endPath = StringTable.get(16850);
    private String baseTargetPath;
    private boolean isReady;
    private boolean isConfigOK = true;
    /**
     * volatile so that a second init call sees a run in progress and does not start another unpack
     * thread.
     */
    private volatile boolean isUnzipping;

    /**
     * Counted down on each early return of init; a new latch replaces it when an unpack starts.
     */
    CountDownLatch lock = new CountDownLatch(1);

    private String parseSuffixUrl(String url) {
        String suffixUrl = Uri.parse(url).getLastPathSegment();
        H5Log.d(StringTable.get(16851), StringTable.get(16852));
        return suffixUrl;
    }

    public String getCacheUrl(String url) {
        if (url == null) return StringTable.get(16853);
        if (isRunOffline()) {
            String suffixUrl = parseSuffixUrl(url);
            String targetUrl = baseTargetPath + StringTable.get(16855) + suffixUrl;
            if (FileUtil.exists(targetUrl)) {
                int tailStart = url.indexOf('?');
                int hashIndex = url.indexOf('#');
                // The tail starts at whichever of '?' or '#' comes first: for page.html?x=1#top it
                // starts at '?', so ?x=1#top is appended after the local file path.
                if (tailStart < 0 || (hashIndex >= 0 && hashIndex < tailStart)) tailStart = hashIndex;
                if (tailStart < 0) tailStart = url.length();
                while (tailStart > 0 && url.charAt(tailStart - 1) == '/') tailStart--;
                // Slashes just before the tail are kept in it, so for .../a/?x the tail is /?x.
                suffixUrl = url.substring(tailStart);
                targetUrl += suffixUrl;
            } else {
                H5Log.w(StringTable.get(16854), StringTable.get(16856) + targetUrl);
                targetUrl = StringTable.get(16853);
            }
            return targetUrl;
        } else {
            H5Log.d(StringTable.get(16854), StringTable.get(16857));
        }
        return StringTable.get(16853);
    }

    public int getOffResId() {
        return offResId;
    }

    public String getUnzipBaseName() {
        return unzipBaseName;
    }

    public void init(final Context context) {
        if (context == null) {
            lock.countDown();
            return;
        }

        if (!isConfigOK) {
            H5Log.e(StringTable.get(16858), StringTable.get(16859));
            lock.countDown();
            return;
        }

        if (!isReady && !isUnzipping) {
            isUnzipping = true;
            // The thread counts down its own captured latch, so code waiting on the lock published
            // here is released even if lock is reassigned later.
            final CountDownLatch latch = new CountDownLatch(1);
            lock = latch;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (web_off_path != null) {

                        baseTargetPath = context.getFilesDir().getPath() + StringTable.get(23425)
                                + unzipBaseName
                                + StringTable.get(23426);
                        // isReady records whether unpacking succeeded; isUnzipping is cleared
                        // after either result so that init can run the unpack again.
                        isReady = ZipUtil.assetPathUnzip(context, web_off_path, baseTargetPath);
                        H5Log.d(StringTable.get(23424), StringTable.get(23427));
                    } else {
                        baseTargetPath = context.getFilesDir().getPath() + endPath;
                        H5Log.d(StringTable.get(23424), StringTable.get(23428) + baseTargetPath);
                        isReady = ZipUtil.unzip(context, offResId, baseTargetPath);
                        H5Log.d(StringTable.get(23424), StringTable.get(23429) + isReady);
                    }
                    isUnzipping = false;
                    latch.countDown();
                }
            }).start();
        }

    }

    public boolean isRunOffline() {
        return isConfigOK;
    }

    /**
     * Only clears isReady, so the next init unpacks the package again.
     */
    public void release() {
        isReady = false;
    }

    public void setConfigOK(boolean configOK) {
        isConfigOK = configOK;
    }

    public void setOffResId(int offResId) {
        this.offResId = offResId;
    }

    public void setUnzipBaseName(String unzipBaseName) {
        this.unzipBaseName = unzipBaseName;
    }

    public void setWebAssetPath(String webAssetPath) {
        this.web_off_path = webAssetPath;
    }

}
