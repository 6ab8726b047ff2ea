/*
 * The caller's end-of-run callback, finished or interrupted, with a code.
 */
package com.ap.drabelio.hummer.api;

public interface IZLZCallback {
    void onCompleted(ZLZResponse response);

    void onInterrupted(ZLZResponse response);
}
