/*
 * IAnalytics backend that turns send calls into Google Analytics event hits carrying category,
 * action and label. The tracker is created lazily on the first send, and the logging, label, split
 * and credential callbacks do nothing.
 */
package com.drateria.sdk.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ns.StringTable;

public class AnalyticsGoogle implements IAnalytics {
    private final Context analyticsContext;
    private Tracker analyticsTracker;

    public AnalyticsGoogle(Context context) {
        this.analyticsContext = context;
    }

    
    /**
     * Synchronized, so concurrent first sends create only one tracker from the shared
     * GoogleAnalytics instance; later calls return the stored tracker.
     */
    private synchronized Tracker getDefaultTracker() {
        if (analyticsTracker == null) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this.analyticsContext);
            analyticsTracker = analytics.newTracker(StringTable.str(15555));
        }
        return analyticsTracker;
    }

    @Override
    public void send(String lbl, String category, String action) {

        analyticsTracker = getDefaultTracker();
        if (analyticsTracker != null) {
            // Each call sends one event hit, with lbl as its label.
            analyticsTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(lbl).build());
        }

    }

    @Override
    public void log_data(byte[] logdata, String type, String component, String category, String filename) {
        
    }

    @Override
    public void log_string(String type, String component, String category, String msg) {
        
    }

    @Override
    public void set_log_label(String ll) {
        
    }

    @Override
    public void split_log() {
        
    }

    @Override
    public void provide_credentials(String apiKey, String bundleIdentifier) {
        
    }

}
