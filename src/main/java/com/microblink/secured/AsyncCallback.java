/*
 * Holds the RequestRunnable that started an HTTP request task, acting as that task's callback.
 */
package com.microblink.secured;

class AsyncCallback implements HttpRequestTask.TaskCallback {

    final RequestRunnable requestRunnable;


    public AsyncCallback(RequestRunnable requestRunnable) {
        this.requestRunnable = requestRunnable;
    }

}
