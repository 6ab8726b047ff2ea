/*
 * A runnable that calls quitSafely on the handler thread taken from the given CameraHandlerThread
 * when it runs.
 */
package com.microblink.util;

/*
 * Private API class
 */
class QuitHandlerThreadTask implements Runnable {
    final CameraHandlerThread handlerThread;

    public QuitHandlerThreadTask(CameraHandlerThread handlerThread) {
        this.handlerThread = handlerThread;
    }

    @Override
    public void run() {
        CameraHandlerThread.getHandlerThread(handlerThread).quitSafely();
    }
}
