// Stand-in for Google Analytics (com.google.android.gms.analytics, a remote service that can't be
// had): keeps the hits it is sent, since there is no server to send them to.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String mTrackingId;
    private final List<Map<String, String>> mHits = new ArrayList<>();

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        synchronized (mHits) {
            mHits.add(hit);
        }
    }
}
