/*
 * Runnable that takes a NativeRecognizerWrapper from PRE_INIT to ready by binding its native
 * context to the recognizers of a bundle. It claims the state with a compare-and-set, so only a
 * task that finds PRE_INIT does the work; any other run just logs the current state. The native
 * result is stored on the owner as a NativeLibraryInfo, and the listener is called only on
 * failure, after the native context is zeroed and resources are released.
 */
package com.microblink.recognition;

import android.content.Context;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.settings.NativeLibraryInfo;
import com.microblink.util.FileLog;
import com.microblink.util.Log;

import ns.StringTable;

class InitializeTask implements Runnable {

    final Context context;
    final RecognizerBundle bundle;
    final NativeRecognizerWrapper.RecognitionListener listener;
    final NativeRecognizerWrapper owner;

    public InitializeTask(NativeRecognizerWrapper wrapper, Context context,
                          RecognizerBundle bundle, NativeRecognizerWrapper.RecognitionListener listener) {
        this.owner = wrapper;
        this.context = context;
        this.bundle = bundle;
        this.listener = listener;
    }

    @Override
    public void run() {
        Log.d(owner, StringTable.get(11403), NativeRecognizerWrapper.getState(owner).get().name());
        // The compare-and-set lets initialization happen at most once from PRE_INIT: a second task
        // sees INITIALIZING or a later state and falls through to the warning branch.
        if (NativeRecognizerWrapper.getState(owner).compareAndSet(RecognizerState.PRE_INIT,
                RecognizerState.INITIALIZING)) {

            // prepare assert manager
            ResourceProvider.INSTANCE.prepareAssertManager(context);

            Log.v(owner, StringTable.get(11404));
            Log.i(this, StringTable.get(11405), NativeRecognizerWrapper.getNativeContext(owner));

            // wire up native recognizer
            NativeRecognizerWrapper.setLibraryInfo(owner,
                    new NativeLibraryInfo(NativeRecognizerWrapper.initializeNative(
                            NativeRecognizerWrapper.getNativeContext(owner),
                            NativeRecognizerWrapper.getNativeContexts(bundle.getRecognizers()),
                            bundle.shouldAllowMultipleScanResultsOnSingleImage(),
                            FileLog.getLogFolder(context))));

            // The bundle is recorded as current even if the native call failed, because this runs
            // before the success check.
            NativeRecognizerWrapper.setCurrentBundle(owner, bundle);

            if (!NativeRecognizerWrapper.getLibraryInfo(owner).isSuccess()) {
                Log.e(owner, StringTable.get(11406));
                Log.e(owner, StringTable.get(11407), NativeRecognizerWrapper.getLibraryInfo(owner).getErrorMessage());
                // The native context is zeroed inside synchronized(owner), so code that reads it
                // under the same lock sees the change. This happens before releaseResources and
                // before the error reaches the listener.
                synchronized (owner) {
                    NativeRecognizerWrapper.setNativeContext(owner, 0);
                }
                NativeRecognizerWrapper.releaseResources(owner);
                listener.onRecognizerError(new RecognizerError(NativeRecognizerWrapper.getLibraryInfo(owner).getErrorMessage()));
                return;
            } else {
                Log.d(owner, StringTable.get(11408));
                // Only a successful native initialization reaches markReady. The failure branch
                // returns without calling it.
                NativeRecognizerWrapper.markReady(owner);
            }
        } else {
            Log.w(owner, StringTable.get(11409), NativeRecognizerWrapper.getState(owner).get().name());
        }
    }

}
