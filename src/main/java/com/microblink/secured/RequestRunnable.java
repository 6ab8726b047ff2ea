/*
 * Runnable that starts an HTTP request task for one RequestInfo2. The task's callback points back
 * to this runnable, so the license checker, context and preferences store remain reachable from
 * it.
 */
package com.microblink.secured;

import android.content.Context;

class RequestRunnable implements Runnable {


    final LicenseChecker licenseChecker;
    final Context context;
    final PreferencesStore listener;
    final RequestInfo2 request;

    public RequestRunnable(LicenseChecker licenseChecker, Context context, PreferencesStore listener, RequestInfo2 request) {
        this.licenseChecker = licenseChecker;
        this.context = context;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void run() {
        // A new callback and task are created on every run, so running this twice sends two
        // separate requests.
        AsyncCallback asyncCallback = new AsyncCallback(this);
        HttpRequestTask httpRequestTask = new HttpRequestTask(asyncCallback);
        httpRequestTask.execute(new RequestInfo2[]{request});
    }
}
