/*
 * A runnable that throws a RuntimeException on whatever thread runs it. The exception wraps the
 * stored cause, and its message joins table text, the handler thread's name and the cause's
 * message.
 */
package com.microblink.util;

import ns.StringTable;

import com.microblink.secured.LogMessageBuilder;

/*
 * Private API class
 */
class RethrowTask implements Runnable {
    final CameraHandlerThread handlerThread;
    final Throwable cause;

    public RethrowTask(CameraHandlerThread handlerThread, Throwable cause) {
        this.handlerThread = handlerThread;
        this.cause = cause;
    }

    @Override
    public void run() {
        throw new RuntimeException(LogMessageBuilder.start(StringTable.string(30868)).append(CameraHandlerThread.getThreadName(handlerThread))
                .append(StringTable.string(30869)).append(cause.getMessage()).toString(), cause);
    }
}
