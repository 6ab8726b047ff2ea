/*
 * Keeps the open pages in opening order under the manager's own lock; getPages hands out a copy
 * that callers can walk while pages come and go.
 */
package com.drabelio.webcontainer.mgr;

import com.drabelio.webcontainer.H5Log;
import com.drabelio.webcontainer.web.H5Page;

import java.util.ArrayList;
import java.util.List;

/** The open pages, oldest first. */
public class H5PageManager {
    private static final String TAG = "H5PageManager";
    private final List<H5Page> pages = new ArrayList<H5Page>();

    public synchronized void addPage(H5Page page) {
        pages.add(page);
    }

    public synchronized void removePage(H5Page page) {
        pages.remove(page);
    }

    public synchronized List<H5Page> getPages() {
        return new ArrayList<H5Page>(pages);
    }

    /** Closes the newest open page showing url. */
    public void exitPage(String url) {
        H5Page found = null;
        synchronized (this) {
            // Scans from the end so the newest match wins: with two pages on the same url, only
            // the later one is closed.
            for (int i = pages.size() - 1; i >= 0; i--) {
                H5Page page = pages.get(i);
                if (url != null && url.equals(page.getUrl())) {
                    found = pages.remove(i);
                    break;
                }
            }
        }
        // exit runs after the lock is released; the page is already off the list.
        if (found != null) {
            found.exit();
        } else {
            H5Log.w(TAG, "no page " + url);
        }
    }
}
