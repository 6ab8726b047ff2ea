/*
 * Runnable that calls markReady on the owner, but only if the owner's state is DONE when the task
 * runs.
 */
package com.microblink.recognition;

class ResetIfDoneTask implements Runnable {

    final NativeRecognizerWrapper owner;

    public ResetIfDoneTask(NativeRecognizerWrapper wrapper) {
        this.owner = wrapper;
    }

    @Override
    public void run() {
        if (NativeRecognizerWrapper.getState(owner).get() == RecognizerState.DONE) {
            NativeRecognizerWrapper.markReady(owner);
        }
    }
}
