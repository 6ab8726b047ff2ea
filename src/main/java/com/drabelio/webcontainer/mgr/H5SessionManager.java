/*
 * Groups open H5Page instances under a session token or client id, in the order they were
 * registered, and closes them by URL through the page manager of WebContainerKit. Pages can be
 * closed all at once with exitSession or onRelease, or newest first with pop.
 */
package com.drabelio.webcontainer.mgr;

import com.drabelio.webcontainer.H5Log;
import com.drabelio.webcontainer.WebContainerKit;
import com.drabelio.webcontainer.web.H5Page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ns.StringTable;

public class H5SessionManager {
    public static final String TAG = null;
    HashMap<String, List<H5Page>> sessionMap = new HashMap<String, List<H5Page>>();

    // Static string fields are filled in at class load.
    static {
        StringTable.initFields(H5SessionManager.class, 1322);
    }

    public void onRelease(final String token) {
        exitSession(token);
    }

    public void onRelease() {
        for (String token : sessionMap.keySet()) {
            exitSession(token);
        }
    }

    /**
     * Exits every page of the session, then empties its list; the token stays in the map with an
     * empty list.
     */
    public void exitSession(final String token) {
        synchronized (this) {
            List<H5Page> list = sessionMap.get(token);
            H5Log.d(StringTable.get(18818), StringTable.get(18819));
            if (list != null) {
                for (H5Page act : list) {
                    H5Log.d(StringTable.get(18820), StringTable.get(18821) + act);
                    WebContainerKit.getInstance().getPageManager().exitPage(act.getUrl());
                }
                list.clear();
            }
        }
    }

    /**
     * Removes pages from the end of the list, newest first, one per step; once the list is empty,
     * each remaining step logs an error. Example: with two pages, a downCount of -3 becomes 3,
     * closes both pages, then logs once. A downCount of zero closes nothing.
     */
    public void pop(final String clientId, int downCount) {
        if (downCount < 0) {
            downCount = Math.abs(downCount);
        }

        List<H5Page> list = sessionMap.get(clientId);
        if (list != null) {
            while (downCount != 0) {
                if (list.size() > 0) {
                    H5Page activity = list.remove(list.size() - 1);
                    WebContainerKit.getInstance().getPageManager().exitPage(activity.getUrl());
                } else {
                    H5Log.e(StringTable.get(18822), StringTable.get(18823) + downCount);
                }
                downCount--;
            }
        } else {
            H5Log.e(StringTable.get(18822), StringTable.get(18824) + clientId);
        }
    }

    /**
     * Creates the token's list on first use; a page added twice is listed twice.
     */
    public void registerSessionActivity(final String token, H5Page page) {
        synchronized (this) {
            List<H5Page> acts = sessionMap.get(token);
            if (acts == null) {
                acts = new ArrayList<H5Page>();
                sessionMap.put(token, acts);
            }
            acts.add(page);
        }
    }

    public void removeSessionActivity(final String token, H5Page page) {
        List<H5Page> acts = sessionMap.get(token);
        if (acts != null) {
            acts.remove(page);
        }
    }
}
