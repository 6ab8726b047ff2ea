/*
 * Runnable that runs recognition on a string instead of an image frame, using the owner's shared
 * string input. It acts in the READY, DISPATCH_READY and DONE states; in any other state the data
 * is dropped without notice.
 */
package com.microblink.recognition;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.recognition.callback.RecognitionProcessCallback;

class SetStringDataTask implements Runnable {

    final String data;
    final NativeRecognizerWrapper owner;
    final RecognizerBundle bundle;
    final NativeRecognizerWrapper.RecognitionListener listener;
    final RecognitionProcessCallback callback;
    final NativeRecognizerWrapper.Initializer initializer;

    public SetStringDataTask(NativeRecognizerWrapper wrapper,
                             RecognizerBundle bundle, NativeRecognizerWrapper.RecognitionListener listener,
                             String data, RecognitionProcessCallback callback,
                             NativeRecognizerWrapper.Initializer initializer) {
        this.owner = wrapper;
        this.bundle = bundle;
        this.listener = listener;
        this.data = data;
        this.callback = callback;
        this.initializer = initializer;
    }

    @Override
    public void run() {
        RecognizerState recognizerState = NativeRecognizerWrapper.getState(owner).get();
        // Unlike ProcessRecognitionTask, DONE is accepted here without an allowDone flag.
        if (recognizerState == RecognizerState.READY || recognizerState == RecognizerState.DISPATCH_READY || recognizerState == RecognizerState.DONE) {
            // A changed bundle is always followed by a forced reset; an unchanged bundle leaves
            // the recognizers' current state as it is.
            if (!bundle.equals(NativeRecognizerWrapper.getCurrentBundle(owner))) {
                NativeRecognizerWrapper.updateRecognizerBundle(owner, bundle, listener);
                NativeRecognizerWrapper.resetRecognizers(NativeRecognizerWrapper.getNativeContext(owner), true);
            }
            // The string input belongs to the owner and is overwritten on every run, so its data
            // holds only until the next task sets it.
            NativeRecognizerWrapper.getStringInput(owner).setStringData(data);
            NativeRecognizerWrapper.recognize(owner, NativeRecognizerWrapper.getStringInput(owner), callback, initializer);
        }
    }

}
