/*
 * Wraps one native engine handle, created in the constructor and freed by releaseResources, for a
 * recognizer bundle. Public methods only post tasks to the executor, except resumeAfterReset and
 * the getters, which act on the calling thread. The tasks read and change the wrapper through
 * package-private static accessors. State runs PRE_INIT to READY, then DISPATCH_READY while an
 * input is processed, then back to READY or on to DONE once a result ends the scan. A daemon timer
 * marks a timeout, after which a partial result also ends the scan.
 */
package com.microblink.recognition;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.MicroblinkSDK;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.recognition.callback.RecognitionProcessCallback;
import com.microblink.secured.PreviewFrame;
import com.microblink.settings.NativeLibraryInfo;
import com.microblink.util.HandlerExecutor;
import com.microblink.util.TaskExecutor;

import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the native recognition engine over camera frames and strings for one recognizer bundle.
 * All engine work is posted as tasks to one executor, in order: initialise, set the bundle,
 * recognise, reset, release. The tasks reach this object's state through the static accessors.
 */
public final class NativeRecognizerWrapper {

    static {
        // The native methods below need the library loaded before the class is first used.
        NativeLibraryLoader.ensureLoaded();
    }

    /** Receives errors raised by the engine. */
    public interface RecognitionListener {
        void onRecognizerError(@NonNull RecognizerError error);
    }

    /** Called before an input is handed to the engine (e.g. to set up metadata callbacks). */
    public interface Initializer {
        void initialize(@NonNull NativeRecognizerWrapper wrapper);
    }

    /** The frame that the next frame recognition works on. */
    public static final class FrameInput {
        @Nullable
        private PreviewFrame mFrame;

        public void setFrame(@Nullable PreviewFrame frame) {
            mFrame = frame;
        }

        @Nullable
        public PreviewFrame getFrame() {
            return mFrame;
        }
    }

    /** The string that the next string recognition works on. */
    public static final class StringInput {
        @Nullable
        private String mStringData;

        public void setStringData(@Nullable String stringData) {
            mStringData = stringData;
        }

        @Nullable
        public String getStringData() {
            return mStringData;
        }
    }

    @NonNull
    private final TaskExecutor mExecutor;
    /**
     * Atomic because the owner thread reads it while executor tasks set it.
     */
    private final AtomicReference<RecognizerState> mState = new AtomicReference<>(RecognizerState.PRE_INIT);
    /**
     * Lets recognition tasks that were posted before terminate return without touching the engine.
     */
    private final AtomicBoolean mTerminated = new AtomicBoolean(false);
    private final FrameInput mFrameInput = new FrameInput();
    private final StringInput mStringInput = new StringInput();
    /**
     * Zero means the engine has been released; the synchronized accessors and releaseResources
     * guard it with the class lock.
     */
    private long mNativeContext;
    @Nullable
    private NativeLibraryInfo mLibraryInfo;
    @Nullable
    private RecognizerBundle mCurrentBundle;
    /**
     * Volatile because the timer thread writes it and the executor thread reads it in recognize.
     */
    private volatile boolean mTimedOut = false;
    @Nullable
    private Timer mTimeoutTimer;

    public NativeRecognizerWrapper() {
        this(new HandlerExecutor());
    }

    public NativeRecognizerWrapper(@NonNull TaskExecutor executor) {
        mExecutor = executor;
        // The engine object exists from construction, before any initialisation task has run.
        mNativeContext = nativeConstruct();
    }

    // ---- the work posted by the owner ----

    public void initialize(@NonNull Context context, @NonNull RecognizerBundle bundle, @NonNull RecognitionListener listener) {
        // Clearing the flag lets a wrapper that was terminated be initialised again.
        mTerminated.set(false);
        mExecutor.post(new InitializeTask(this, context, bundle, listener));
        // The timer starts when initialisation is posted, so time spent initialising counts toward
        // the timeout.
        startTimeoutTimer(bundle);
    }

    public void reconfigureRecognizers(@NonNull RecognizerBundle bundle, @NonNull RecognitionListener listener) {
        mExecutor.post(new SetBundleTask(this, bundle, listener));
    }

    public void recognize(@NonNull PreviewFrame frame, @NonNull RecognizerBundle bundle, @NonNull RecognitionListener listener,
                          @NonNull RecognitionProcessCallback callback, @NonNull Initializer initializer, boolean allowDone) {
        mExecutor.post(new ProcessRecognitionTask(this, allowDone, bundle, listener, frame, callback, initializer));
    }

    public void recognizeString(@NonNull String data, @NonNull RecognizerBundle bundle, @NonNull RecognitionListener listener,
                                @NonNull RecognitionProcessCallback callback, @NonNull Initializer initializer) {
        mExecutor.post(new SetStringDataTask(this, bundle, listener, data, callback, initializer));
    }

    public void resetRecognitionState(boolean forceRelease) {
        mExecutor.post(new StopRecognizerTask(this, forceRelease));
    }

    public void resetIfDone() {
        mExecutor.post(new ResetIfDoneTask(this));
    }

    /** Releases the engine; the latch counts down once the release task ran. */
    public void terminate(@NonNull CountDownLatch latch) {
        // The flag is set before the release is posted, so recognition tasks still queued skip
        // their work; cancelling the timer stops a timeout from firing after release.
        mTerminated.set(true);
        cancelTimeoutTimer();
        mExecutor.post(new StopAndReleaseTask(this, latch));
    }

    /** Counts the latch down once every task posted before has run. */
    public void awaitPending(@NonNull CountDownLatch latch) {
        mExecutor.post(new LatchCountDownTask(this, latch));
    }

    /**
     * Runs on the calling thread, not the executor: it clears the timeout, turns DONE back into
     * READY and restarts the full timeout for the current bundle.
     */
    public void resumeAfterReset() {
        mTimedOut = false;
        if (mState.get() == RecognizerState.DONE) {
            mState.set(RecognizerState.READY);
        }
        if (mCurrentBundle != null) {
            startTimeoutTimer(mCurrentBundle);
        }
    }

    @NonNull
    public RecognizerState getRecognizerState() {
        return mState.get();
    }

    public boolean isTimedOut() {
        return mTimedOut;
    }

    private void startTimeoutTimer(@NonNull RecognizerBundle bundle) {
        cancelTimeoutTimer();
        // A value of zero or less starts no timer; for example, 10000 fires one timeout task after
        // ten seconds. The daemon thread does not keep the process alive.
        int timeout = bundle.getNumMsBeforeTimeout();
        if (timeout > 0) {
            Timer timer = new Timer(true);
            timer.schedule(new RecognitionTimeoutTask(this), timeout);
            mTimeoutTimer = timer;
        }
    }

    private void cancelTimeoutTimer() {
        Timer timer = mTimeoutTimer;
        if (timer != null) {
            timer.cancel();
        }
        mTimeoutTimer = null;
    }

    // ---- accessors used by the tasks ----

    static AtomicReference<RecognizerState> getState(NativeRecognizerWrapper w) {
        return w.mState;
    }

    /**
     * Static synchronized methods lock the class object, which is the same lock that
     * releaseResources takes, so a read never sees a handle that is half released.
     */
    static synchronized long getNativeContext(NativeRecognizerWrapper w) {
        return w.mNativeContext;
    }

    static synchronized void setNativeContext(NativeRecognizerWrapper w, long nativeContext) {
        w.mNativeContext = nativeContext;
    }

    /**
     * Keeps the recognizers' order; an empty array gives an empty array.
     */
    static long[] getNativeContexts(Recognizer[] recognizers) {
        long[] contexts = new long[recognizers.length];
        for (int i = 0; i < recognizers.length; i++) {
            contexts[i] = recognizers[i].getNativeContext();
        }
        return contexts;
    }

    /** Starts the engine for the recognizers; returns null on success, else the error message. */
    static String initializeNative(long nativeContext, long[] recognizerContexts, boolean allowMultipleResults, @Nullable String logFolder) {
        // The licence is checked before the engine is called, and a refusal comes back as a
        // message; a null return means success.
        if (!MicroblinkSDK.isLicenseSet()) {
            return "The licence key has not been set or was refused";
        }
        return nativeInitialize(nativeContext, recognizerContexts, allowMultipleResults, logFolder);
    }

    static NativeLibraryInfo getLibraryInfo(NativeRecognizerWrapper w) {
        return w.mLibraryInfo;
    }

    static void setLibraryInfo(NativeRecognizerWrapper w, NativeLibraryInfo info) {
        w.mLibraryInfo = info;
    }

    static RecognizerBundle getCurrentBundle(NativeRecognizerWrapper w) {
        return w.mCurrentBundle;
    }

    static void setCurrentBundle(NativeRecognizerWrapper w, RecognizerBundle bundle) {
        w.mCurrentBundle = bundle;
    }

    static void releaseResources(NativeRecognizerWrapper w) {
        long context;
        // The handle is read and zeroed under the lock, so a second release sees 0 and
        // nativeTerminate runs at most once per handle.
        synchronized (NativeRecognizerWrapper.class) {
            context = w.mNativeContext;
            w.mNativeContext = 0;
        }
        if (context != 0) {
            nativeTerminate(context);
        }
        w.mCurrentBundle = null;
        // After release a fresh initialisation is needed before recognition can run again.
        w.mState.set(RecognizerState.PRE_INIT);
    }

    static void markReady(NativeRecognizerWrapper w) {
        w.mState.set(RecognizerState.READY);
    }

    static void updateRecognizerBundle(NativeRecognizerWrapper w, RecognizerBundle bundle, RecognitionListener listener) {
        String error = nativeUpdateRecognizers(getNativeContext(w), getNativeContexts(bundle.getRecognizers()),
                bundle.shouldAllowMultipleScanResultsOnSingleImage());
        // On error the listener is told and the previous bundle stays current.
        if (error != null) {
            listener.onRecognizerError(new RecognizerError(error));
            return;
        }
        w.mCurrentBundle = bundle;
    }

    static void resetRecognizers(long nativeContext, boolean hard) {
        // Does nothing once the engine has been released.
        if (nativeContext != 0) {
            nativeResetRecognizers(nativeContext, hard);
        }
    }

    static FrameInput getFrameInput(NativeRecognizerWrapper w) {
        return w.mFrameInput;
    }

    static StringInput getStringInput(NativeRecognizerWrapper w) {
        return w.mStringInput;
    }

    /** Hands the input to the engine and reports the outcome; a result ends the scan (DONE). */
    static void recognize(NativeRecognizerWrapper w, Object input, RecognitionProcessCallback callback, Initializer initializer) {
        // A terminated wrapper or a cancelled callback leaves both state and callback untouched.
        if (w.mTerminated.get() || callback.isCancelled()) {
            return;
        }
        // The initializer runs before the engine call, so listeners it sets up are in place for
        // this input.
        initializer.initialize(w);
        w.mState.set(RecognizerState.DISPATCH_READY);
        int outcome;
        if (input instanceof StringInput) {
            outcome = nativeRecognizeString(getNativeContext(w), ((StringInput) input).getStringData());
        } else {
            PreviewFrame frame = ((FrameInput) input).getFrame();
            // When no frame is set, -1 is passed as the frame number; the timeout flag tells the
            // engine a timeout has occurred.
            outcome = nativeRecognizeFrame(getNativeContext(w), frame != null ? frame.getFrameNumber() : -1, w.mTimedOut);
        }
        RecognitionSuccessType[] types = RecognitionSuccessType.values();
        // The engine's int is mapped by ordinal: 0 UNSUCCESSFUL, 1 PARTIAL, 2 SUCCESSFUL; any
        // other value, such as -1 or 7, counts as UNSUCCESSFUL.
        RecognitionSuccessType type = outcome >= 0 && outcome < types.length ? types[outcome] : RecognitionSuccessType.UNSUCCESSFUL;
        // A full result always ends the scan; after a timeout a PARTIAL result ends it too, for
        // example outcome 1 with mTimedOut true sets DONE.
        if (type == RecognitionSuccessType.SUCCESSFUL || (w.mTimedOut && type != RecognitionSuccessType.UNSUCCESSFUL)) {
            w.mState.set(RecognizerState.DONE);
        } else {
            // compareAndSet leaves a state changed meanwhile, such as PRE_INIT after a release, in
            // place instead of overwriting it with READY.
            w.mState.compareAndSet(RecognizerState.DISPATCH_READY, RecognizerState.READY);
        }
        // Unsuccessful outcomes are reported only after a timeout, so the owner hears about a
        // timed-out scan even when nothing was found.
        if (type != RecognitionSuccessType.UNSUCCESSFUL || w.mTimedOut) {
            callback.onRecognitionDone(type);
        }
    }

    static void setTimedOut(NativeRecognizerWrapper w, boolean timedOut) {
        w.mTimedOut = timedOut;
    }

    static void setTimeoutTimer(NativeRecognizerWrapper w, @Nullable Timer timer) {
        w.mTimeoutTimer = timer;
    }

    static AtomicBoolean getTerminatedFlag(NativeRecognizerWrapper w) {
        return w.mTerminated;
    }

    /**
     * Native handles are opaque longs; the wrapper stores them and passes them on but never reads
     * into them.
     */
    private static native long nativeConstruct();

    private static native String nativeInitialize(long nativeContext, long[] recognizerContexts, boolean allowMultipleResults, String logFolder);

    private static native String nativeUpdateRecognizers(long nativeContext, long[] recognizerContexts, boolean allowMultipleResults);

    private static native void nativeResetRecognizers(long nativeContext, boolean hard);

    private static native int nativeRecognizeFrame(long nativeContext, long frameId, boolean timedOut);

    private static native int nativeRecognizeString(long nativeContext, String data);

    private static native void nativeTerminate(long nativeContext);
}
