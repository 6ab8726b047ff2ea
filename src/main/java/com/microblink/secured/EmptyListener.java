/*
 * No-op CompletionCallback whose ready and failed notifications do nothing.
 */
package com.microblink.secured;

final class EmptyListener implements CompletionCallback {

    @Override
    public void onReady() {

    }

    @Override
    public void onFailed() {

    }
}
