package com.microblink.hardware;

/**
 * Told whether an asynchronous camera operation succeeded.
 */
public interface SuccessCallback {
    void onOperationDone(boolean success);
}
