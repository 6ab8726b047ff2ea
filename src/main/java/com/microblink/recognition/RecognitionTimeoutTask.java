/*
 * Timer task that, when it fires, marks the owner as timed out and clears the owner's reference to
 * its timeout timer.
 */
package com.microblink.recognition;

import java.util.TimerTask;

class RecognitionTimeoutTask extends TimerTask {

    final NativeRecognizerWrapper owner;

    public RecognitionTimeoutTask(NativeRecognizerWrapper wrapper) {
        this.owner = wrapper;
    }

    @Override
    public void run() {
        NativeRecognizerWrapper.setTimedOut(owner, true);
        NativeRecognizerWrapper.setTimeoutTimer(owner, null);
    }

}
