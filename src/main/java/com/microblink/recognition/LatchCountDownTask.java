/*
 * Runnable that only counts down the given latch; the wrapper passed to its constructor is not
 * kept.
 */
package com.microblink.recognition;

import java.util.concurrent.CountDownLatch;

class LatchCountDownTask implements Runnable {

    final CountDownLatch latch;

    public LatchCountDownTask(NativeRecognizerWrapper wrapper, CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        latch.countDown();
    }

}
