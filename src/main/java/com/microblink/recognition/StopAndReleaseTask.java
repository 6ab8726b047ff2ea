/*
 * Runnable that releases the owner's resources and only then counts down the latch, so a thread
 * waiting on the latch resumes after the release has returned.
 */
package com.microblink.recognition;

import java.util.concurrent.CountDownLatch;

class StopAndReleaseTask implements Runnable {

    final NativeRecognizerWrapper owner;
    final CountDownLatch latch;

    public StopAndReleaseTask(NativeRecognizerWrapper wrapper, CountDownLatch latch) {
        this.owner = wrapper;
        this.latch = latch;
    }

    @Override
    public void run() {
        NativeRecognizerWrapper.releaseResources(owner);
        latch.countDown();
    }

}
