/*
 * Runnable that passes its bundle and listener to updateRecognizerBundle on the owner. Unlike the
 * recognition tasks, it checks no state and resets no recognizers.
 */
package com.microblink.recognition;

import com.microblink.entities.recognizers.RecognizerBundle;

class SetBundleTask implements Runnable {

    final RecognizerBundle bundle;
    final NativeRecognizerWrapper owner;
    final NativeRecognizerWrapper.RecognitionListener listener;

    public SetBundleTask(NativeRecognizerWrapper wrapper,
                         RecognizerBundle bundle, NativeRecognizerWrapper.RecognitionListener listener) {
        this.owner = wrapper;
        this.bundle = bundle;
        this.listener = listener;
    }

    @Override
    public void run() {
        NativeRecognizerWrapper.updateRecognizerBundle(owner, bundle, listener);
    }

}
