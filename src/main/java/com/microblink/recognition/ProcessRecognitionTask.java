/*
 * Runnable that feeds one preview frame to the owner's recognizers. It skips the frame unless the
 * owner is READY or DISPATCH_READY, or DONE when allowDone is set. It first switches the owner to
 * this task's bundle if that differs from the current one, and resets the recognizers when the
 * bundle changed or the frame is locked. The frame is then put into the owner's shared frame input
 * and passed to recognize with the callback and initializer.
 */
package com.microblink.recognition;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.recognition.callback.RecognitionProcessCallback;
import com.microblink.secured.PreviewFrame;

class ProcessRecognitionTask implements Runnable {

    final NativeRecognizerWrapper owner;
    final boolean allowDone;
    final RecognizerBundle bundle;
    final NativeRecognizerWrapper.RecognitionListener params;
    final PreviewFrame resultHolder;
    final RecognitionProcessCallback callback;
    final NativeRecognizerWrapper.Initializer initializer;

    public ProcessRecognitionTask(NativeRecognizerWrapper wrapper,
                                  boolean allowDone, RecognizerBundle bundle,
                                  NativeRecognizerWrapper.RecognitionListener params, PreviewFrame resultHolder,
                                  RecognitionProcessCallback callback,
                                  NativeRecognizerWrapper.Initializer initializer) {
        this.owner = wrapper;
        this.allowDone = allowDone;
        this.bundle = bundle;
        this.params = params;
        this.resultHolder = resultHolder;
        this.callback = callback;
        this.initializer = initializer;
    }

    @Override
    public void run() {
        RecognizerState recognizerState = NativeRecognizerWrapper.getState(owner).get();
        // In any other state, such as PRE_INIT or INITIALIZING, the frame is dropped without any
        // callback.
        if (recognizerState == RecognizerState.READY || recognizerState == RecognizerState.DISPATCH_READY || (allowDone && recognizerState == RecognizerState.DONE)) {
            if (!bundle.equals(NativeRecognizerWrapper.getCurrentBundle(owner))) {
                NativeRecognizerWrapper.updateRecognizerBundle(owner, bundle, params);
                // A locked frame is reset again below anyway. This check keeps a changed bundle
                // with a locked frame to one reset instead of two.
                if (!resultHolder.isLocked()) {
                    NativeRecognizerWrapper.resetRecognizers(NativeRecognizerWrapper.getNativeContext(owner), true);
                }
            }
            if (resultHolder.isLocked()) {
                NativeRecognizerWrapper.resetRecognizers(NativeRecognizerWrapper.getNativeContext(owner), true);
            }
            NativeRecognizerWrapper.getFrameInput(owner).setFrame(resultHolder);
            NativeRecognizerWrapper.recognize(owner, NativeRecognizerWrapper.getFrameInput(owner), callback, initializer);
        }
    }

}
