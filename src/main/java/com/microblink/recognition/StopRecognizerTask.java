/*
 * Runnable that resets the owner's recognizers, passing forceRelease to resetRecognizers, and then
 * calls resumeAfterReset. Both steps are skipped once the owner's terminated flag is set.
 */
package com.microblink.recognition;

import com.microblink.util.Log;

import ns.StringTable;

class StopRecognizerTask implements Runnable {

    final boolean forceRelease;
    final NativeRecognizerWrapper owner;

    public StopRecognizerTask(NativeRecognizerWrapper wrapper,
                              boolean forceRelease) {
        this.owner = wrapper;
        this.forceRelease = forceRelease;
    }

    @Override
    public void run() {
        if (!NativeRecognizerWrapper.getTerminatedFlag(owner).get()) {
            Log.d(NativeRecognizerWrapper.class, StringTable.get(35472));
            NativeRecognizerWrapper.resetRecognizers(NativeRecognizerWrapper.getNativeContext(owner), forceRelease);
            owner.resumeAfterReset();
        }
    }
}
