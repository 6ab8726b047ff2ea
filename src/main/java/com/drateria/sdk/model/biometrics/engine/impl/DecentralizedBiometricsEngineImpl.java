/*
 * Runs one biometric capture session that walks through a queue of processors one at a time,
 * feeding them samples from a sampler and reporting a single outcome to a listener on the main
 * thread. start() creates the sampler, then init() on a background worker takes the first
 * processor and posts sampler attachment and basic sampling to the UI thread. Each basic sample
 * goes to the current processor's detectSubject; a found subject switches to detailed sampling,
 * whose samples are processed, judged and cached by UID before the next processor is taken.
 * Completion, failure, cancellation, timeout and error each set the state, tear down the sampler
 * and worker, and post a message code that handleMessage turns into a listener call. Pause and
 * resume coordinate through a shared monitor that the sample-request callback waits on.
 */
package com.drateria.sdk.model.biometrics.engine.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drateria.sdk.model.biometrics.engine.BiometricsEngineState;
import com.drateria.sdk.model.biometrics.engine.IBiometricsEngine;
import com.drateria.sdk.model.biometrics.engine.IBiometricsEngineListener;
import com.drateria.sdk.model.biometrics.engine.processing.handling.BiometricOutcome;
import com.drateria.sdk.model.biometrics.engine.sampling.IBiometricSampler;
import com.drateria.sdk.model.biometrics.engine.sampling.IDetailedSampleAvailableListener;
import com.drateria.sdk.model.biometrics.engine.sampling.IDetailedSampleRequest;
import com.drateria.sdk.model.biometrics.engine.sampling.IDetailedSamplingReadyListener;
import com.drateria.sdk.model.biometrics.engine.sampling.ISampleAvailableListener;
import com.drateria.sdk.model.biometrics.engine.sampling.ISampleRequest;
import com.drateria.sdk.model.biometrics.engine.sampling.ISamplerErrorListener;
import com.drateria.sdk.model.biometrics.engine.sampling.ISamplingMessageListener;
import com.drateria.sdk.model.biometrics.engine.sampling.ISamplingReadyListener;
import com.drateria.sdk.model.biometrics.exception.BiometricsException;
import com.drateria.sdk.model.biometrics.factory.IBiometricSamplerFactory;
import com.drateria.sdk.model.business.ICallback;
import com.drateria.sdk.model.domain.BiometricsResult;
import com.drateria.sdk.model.time.SimpleChronometer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import strings.StringTable;

/**
 * Implements Handler.Callback so messages posted to mUiHandler come back to handleMessage on the
 * main thread, and ISamplerErrorListener because the sampler is initialised with this engine as
 * its error listener.
 */
public class DecentralizedBiometricsEngineImpl<InputType, SubjectType> implements IBiometricsEngine<InputType, SubjectType>, Handler.Callback, ISamplerErrorListener {

    private static final String LOG_TAG = null;
    private final static int DISPATCH_ON_COMPLETE = 0;
    private final static int DISPATCH_ON_FAILURE = 0;
    private final static int DISPATCH_ON_CANCELLED = 0;
    private final static int DISPATCH_ON_TIMEOUT = 0;
    private static final String EXTRA_KEY_MESSAGE = null;
    private static final String EXTRA_KEY_CODE = null;
    private static final int DISPATCH_ON_ERROR = 0;
    /**
     * Queue of processors still to run, consumed from the front by prepareNextPair; each processor
     * is removed when it becomes current, so the list shrinks as the session advances.
     */
    private List<ModularBiometricProcessor<InputType,SubjectType>> allComponents = new ArrayList<>();
    private IBiometricSampler<InputType,SubjectType> mBiometricSampler;
    private ModularBiometricProcessor<InputType,SubjectType> mProcessor;
    private IBiometricsEngineListener<InputType> mEngineListener = null;
    /**
     * Sum of all processor timeouts, compared in milliseconds with time elapsed since the first
     * basic sample. Example: processors with 5000 and 8000 give 13000. It only grows, across every
     * addProcessors call.
     */
    private long grandTimeout;
    /**
     * Shared lock for wait/notify between the sample-request callback blocked while paused and
     * resume() or a sampler ready event that wakes it.
     */
    private final Object mPauseMonitor = new Object();
    /**
     * Volatile because state is written and read from the UI thread, the background worker and
     * sampler callbacks.
     */
    private volatile BiometricsEngineState mCurrentState = BiometricsEngineState.INITIATED;
    private volatile BiometricsEngineState mPreviousState;
    /**
     * -1 means no error; updateState resets it, so code that records an error must set it after
     * changing state.
     */
    private volatile int mErrorCode = -1;
    private String mErrorMessage = null;
    private IBiometricSamplerFactory<InputType, SubjectType> mCameraSamplerFactory = null;
    private ISamplingReadyListener<InputType> mSamplingReadyListener;

    private SimpleChronometer mTimeoutMonitor;
    /**
     * Set while a basic sample is being digested; samples arriving meanwhile are skipped by asking
     * for the next one instead of being queued.
     */
    private volatile boolean processing = false;
    /**
     * Assigned only when the engine listener approves sampling in BasicSamplingReadyListener;
     * every later basic-sample request goes through it.
     */
    private ICallback mRequestNextBasicSample;
    /**
     * Results keyed by UID; a second result with the same UID is merged into the first rather than
     * replacing it.
     */
    private Map<String,BiometricsResult<InputType>> mResultsMap= new HashMap<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper(), this);
    private ExecutorService mExecutorService;

    static {
        // fills in the static string fields of this class
        StringTable.load(DecentralizedBiometricsEngineImpl.class, 647);
    }

    /**
     * Starts with a single worker and an unbounded queue, so background tasks run one at a time in
     * submission order. init() later replaces this executor with a plain fixed pool of one thread.
     */
    public DecentralizedBiometricsEngineImpl(){
        mExecutorService = new ThreadPoolExecutor(1,1,1, TimeUnit.MINUTES,new LinkedBlockingQueue<Runnable>()){
            @Override
            public void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                // Any throwable that reaches afterExecute is printed and rethrown as an Error on
                // the worker thread.
                if (t!=null){
                    t.printStackTrace();
                    throw new Error(StringTable.get(6701)+t);
                }

            }
        };
    }

    /**
     * Entry point for sampler errors; builds a message from the code and takes the same path as
     * internal errors.
     */
    @Override
    public void onError(int errorCode) {
        onError(errorCode,StringTable.get(21903)+errorCode);
    }



    /**
     * Order matters: updateState clears the error fields, so the code and message are stored after
     * it, then resources are released and message 5 carries both to the listener via the bundle.
     */
    private void onError(int errorCode, String error) {
        updateState(BiometricsEngineState.ERROR);
        mErrorCode = errorCode;
        mErrorMessage = error;
        uninit();
        Message msg = mUiHandler.obtainMessage(5);
        Bundle b = new Bundle();
        b.putString(StringTable.get(21900),error);
        b.putInt(StringTable.get(21901),errorCode);
        msg.setData(b);
        msg.sendToTarget();
        new StringBuilder().append(StringTable.get(21884)).append(error);
    }

    /**
     * Rejects a null or empty array and null elements; elements before a null one are already
     * queued and their timeouts already added when the exception is thrown.
     */
    @Override
    @SafeVarargs
    public final DecentralizedBiometricsEngineImpl<InputType, SubjectType> addProcessors(ModularBiometricProcessor<InputType, SubjectType>... processors) {

        if (processors==null||processors.length==0) throw new IllegalArgumentException(StringTable.get(21896));
        for (ModularBiometricProcessor<InputType,SubjectType> component:processors){
            if (component==null) throw new IllegalArgumentException(StringTable.get(21895));
            this.allComponents.add(component);
            grandTimeout+=component.getTimeout();
            new StringBuilder().append(StringTable.get(21894)).append(grandTimeout);
        }
        return this;
    }

    /**
     * Shuts the executor down from a fresh thread rather than from the caller, which in
     * uninitDelegate is a task running on that same executor.
     */
    private void asyncShutdown() {
        new Thread(){
            @Override
            public void run() {
                safeShutdown();
            }
        }.start();
    }

    /**
     * Runs on the UI thread: initialises the sampler with this engine as error listener, then
     * posts basic sampling as a separate UI task so it runs after init has returned.
     */
    private Runnable attachSampler(){
        return new Runnable() {
            @Override
            public void run() {
                mBiometricSampler.init(DecentralizedBiometricsEngineImpl.this);
                executeOnUIThread(startBasicSampling());
            }
        };

    }

    /**
     * A merge mutates the result object already stored, so earlier callers holding that object see
     * the merged data.
     */
    private void cacheResult(BiometricsResult<InputType> rawResults) {
        if (mResultsMap.containsKey(rawResults.getUID())){
            mResultsMap.get(rawResults.getUID()).merge(rawResults);
        } else {
            mResultsMap.put(rawResults.getUID(),rawResults);
        }

    }

    private Runnable detachSampler(){
        return new Runnable() {
            @Override
            public void run() {
                mBiometricSampler.uninit();
            }
        };
    }

    /**
     * The timeout clock starts when the first basic-sample task is created, on the calling thread,
     * and is afterwards only restarted after a pause. If processing is already set when the task
     * runs, the sample is dropped and nothing else happens.
     */
    private Runnable digestBasicSample(final InputType sample){
        if (mTimeoutMonitor==null){
            mTimeoutMonitor = new SimpleChronometer();
            mTimeoutMonitor.start();
        }
        return new Runnable() {
            @Override
            public void run() {
                if (!processing) {
                    processing = true;
                    if (mProcessor != null) {
                        try {
                            // Inclusive bound: with grandTimeout 7000, a sample at exactly 7000 ms
                            // is still examined, one at 7001 ms triggers onTimeout.
                            if (mTimeoutMonitor.getElapsedMillis() <= grandTimeout) {
                                SubjectType subject = mProcessor.detectSubject(sample);
                                if (subject != null) {
                                    // subject found: move on to detailed sampling
                                    executeOnUIThread(startDetailedSampling(subject));
                                } else {
                                    //will result with next basic sample request being sent
                                    mRequestNextBasicSample.call();
                                }
                            } else {
                                onTimeout();
                            }
                        } catch (BiometricsException e) {
                            e.printStackTrace();
                            onError(e.getErrorCode(),e.toString());
                        }
                    }
                    // Cleared after every path, including timeout and error, so a later sample can
                    // be digested.
                    processing = false;
                }

            }
        };
    }

    /**
     * Processes one detailed sample with the current processor. false from processSample means
     * more data is needed and a basic sample is requested, so the flow returns to subject
     * detection. true leads to judging the results: success caches them and advances to the next
     * processor, an error outcome reports code 9, and anything else is reported as a failure with
     * the outcome's code.
     */
    private Runnable digestDetailedSample(final InputType detailedSample){
        return new Runnable() {
            @Override
            public void run() {

                try {

                    boolean processingOutcome = mProcessor.processSample(detailedSample);
                    if (processingOutcome){
                        BiometricsResult processorResult = mProcessor.getResults();
                        BiometricOutcome outcome = mProcessor.handleResult(processorResult);

                        if (outcome.getSuccess()){
                            // getResults is called again here, so the cached object is the one
                            // returned by this second call, not necessarily the one passed to
                            // handleResult.
                            cacheResult(mProcessor.getResults());
                        } else if (outcome.getIsError()){
                            new StringBuilder().append(StringTable.get(14895)).append(outcome.getStrDescription());
                            onError(9,outcome.getStrDescription());
                            return;
                        } else {
                            new StringBuilder().append(StringTable.get(14896)).append(outcome.getStrDescription());
                            onFailure(outcome.getCode(), outcome.getStrDescription());
                            return;
                        }

                        // Uninitialises the finished processor and loads the next; an empty queue
                        // means every processor succeeded.
                        boolean isThereMore = prepareNextPair();
                        if (!isThereMore){
                            //ALL channels inspected
                            onComplete();
                        } else {
                            mRequestNextBasicSample.call();
                        }

                    } else {
                        mRequestNextBasicSample.call();
                    }
                } catch (BiometricsException be){

                    // BiometricsException keeps its own code; any other throwable is reported with
                    // code 0.
                    onError(be.getErrorCode(), StringTable.get(14898)+be.toString());

                } catch (Throwable biometricsException){
                    onError(0, StringTable.get(14897)+biometricsException.toString());

                }



            }
        };
    }

    /**
     * Runs on the background worker. safeShutdown stops the current executor, which still lets
     * this running task finish. prepareNextPair needs mBiometricSampler already set by start(),
     * because the new processor registers the sampler as its sample listener. With no processor
     * queued it fails with code 1.
     */
    private void init() throws BiometricsException {


        safeShutdown();
        boolean isThereMore = prepareNextPair();
        if (mProcessor==null) throw new BiometricsException(StringTable.get(21881), 1);
        mSamplingReadyListener = new BasicSamplingReadyListener();


        // A fresh single-thread pool, so background tasks keep running in order; it has no
        // afterExecute override.
        mExecutorService = Executors.newFixedThreadPool(1);
        executeOnUIThread(attachSampler());

    }

    /**
     * Wraps init so a BiometricsException becomes an onError report instead of escaping the
     * worker.
     */
    private Runnable initialize(){
        return new Runnable() {
            @Override
            public void run() {
                try {
                    init();
                } catch (BiometricsException be){
                    be.printStackTrace();
                    onError(be.getErrorCode(),be.getMessage());
                }

            }
        };
    }

    /**
     * Same teardown as completion but with state CANCELLED and message 3, which calls onCancelled
     * on the listener.
     */
    private void onCancelled() {
        updateState(BiometricsEngineState.CANCELLED);
        uninit();
        mUiHandler.obtainMessage(3).sendToTarget();
    }

    /**
     * Message 1 makes handleMessage pass a copy of the cached results to the listener's
     * onComplete.
     */
    private void onComplete() {
        updateState(BiometricsEngineState.STOPPED);
        uninit();
        mUiHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * Uses state STOPPED like completion, but message 2 carries the failure code and text in the
     * same bundle keys used for errors.
     */
    private void onFailure(int failureCode, String failureMessage) {
        updateState(BiometricsEngineState.STOPPED);
        uninit();
        Message msg = mUiHandler.obtainMessage(2);
        Bundle b = new Bundle();
        b.putString(StringTable.get(21900),failureMessage);
        b.putInt(StringTable.get(21901),failureCode);

        msg.setData(b);

        msg.sendToTarget();
        new StringBuilder().append(StringTable.get(21887)).append(msg);
    }

    /**
     * Error code -10000 and its message are set after updateState, which would otherwise clear
     * them; message 4 calls the listener's onTimeout.
     */
    private void onTimeout() {
        updateState(BiometricsEngineState.ERROR);
        mErrorCode = -10000;
        mErrorMessage = StringTable.get(21888);
        uninit();
        mUiHandler.obtainMessage(4).sendToTarget();
    }

    /**
     *
     * @return true if new channel has been set, false if not available.
     */
    private boolean prepareNextPair() throws BiometricsException {
        // The previous processor is always uninitialised and dropped first, so a false return
        // leaves mProcessor null.
        if (mProcessor!=null){
            mProcessor.uninit();
            mProcessor = null;
        }

        if (allComponents.size()>0){

                // The processor is removed before init; if init throws, it is gone from the queue
                // and mProcessor stays null.
                ModularBiometricProcessor<InputType,SubjectType> processor = allComponents.remove(0);
                processor.init();
                // The cast throws ClassCastException unless the sampler also implements
                // ISamplingMessageListener.
                processor.addSampleListener((ISamplingMessageListener) mBiometricSampler);
                mProcessor = processor;

        }

        return (mProcessor!=null);
    }

    /**
     * shutdown lets already queued tasks finish; nulling the field makes executeOnBackgroundThread
     * drop any task submitted afterwards.
     */
    private void safeShutdown() {
        if (mExecutorService!=null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }

    }

    /**
     * A ready event arriving while paused is treated as a resume: state goes back to STARTED and
     * the waiting request callback is woken. Otherwise it is forwarded to
     * BasicSamplingReadyListener, which asks the engine listener for approval.
     */
    private Runnable startBasicSampling() {
        return new Runnable() {
            @Override
            public void run() {

                mBiometricSampler.startSampling(new ISamplingReadyListener<InputType>() {
                    @Override
                    public void onSamplingReady(ISampleRequest<InputType> kickoffTrigger) {

                        if (isInState(BiometricsEngineState.PAUSED)) {
                            synchronized (mPauseMonitor){
                                updateState(BiometricsEngineState.STARTED);
                                mPauseMonitor.notifyAll();
                            }
                        } else {
                            mSamplingReadyListener.onSamplingReady(kickoffTrigger);
                        }

                    }
                });
            }
        };
    }


    /**
     * Asks the sampler for one detailed sample of the detected subject; when it arrives it is
     * digested on the background worker, not the UI thread.
     */
    private Runnable startDetailedSampling(final SubjectType subjectType){
        return new Runnable() {
            @Override
            public void run() {

                mBiometricSampler.startDetailedSampling(new IDetailedSamplingReadyListener<InputType, SubjectType>() {
                    @Override
                    public void onSamplingReady(IDetailedSampleRequest<InputType, SubjectType> kickoffTrigger) {

                        kickoffTrigger.requestSample(subjectType, new IDetailedSampleAvailableListener<InputType>() {
                            @Override
                            public void onSampleAvailable(InputType detailedInputType) {
                                new StringBuilder().append(StringTable.get(30388)).append(detailedInputType);
                                executeOnBackgroundThread(digestDetailedSample(detailedInputType));
                            }
                        });
                    }
                });

            }
        };
    }
    private Runnable uninitDelegate() {
        return new Runnable() {
            @Override
            public void run() {
                // The processor is uninitialised while one is still set; the executor is always
                // shut down.
                if (mProcessor != null) {
                    mProcessor.uninit();
                }
                asyncShutdown();
            }
        };
    }

    /**
     * Synchronized so state, previous state and error fields change together. Any transition is
     * accepted except to null or INITIATED, which therefore only ever holds as the starting state;
     * every transition clears the error code and message.
     */
    private synchronized void updateState(BiometricsEngineState newState) {
        if (newState==null||newState==BiometricsEngineState.INITIATED) throw new IllegalStateException(StringTable.get(21891)+mCurrentState+StringTable.get(21892)+newState+StringTable.get(21893));
        mPreviousState = mCurrentState;
        mCurrentState = newState;
        mErrorCode = -1;
        mErrorMessage = null;
        new StringBuilder().append(StringTable.get(21889)).append(mPreviousState).append(StringTable.get(21890)).append(mCurrentState);

    }

    /**
     * Offload a Runnable task to another but non-UI thread.
     */
    public void executeOnBackgroundThread(final Runnable task) {
        // While no executor exists, between a shutdown and the next init, the task is silently
        // dropped. Throwables are caught inside the wrapper, so they are only printed and the
        // worker keeps running.
        if (mExecutorService != null) {
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        } else {
            new StringBuilder().append(StringTable.get(21897)).append(task).append(StringTable.get(21898));
        }
    }

    /**
     * Offload a Runnable task to the UI thread.
     */
    public void executeOnUIThread(final Runnable task) {
        // Always posts to the main looper, so the task runs later even when called from the main
        // thread.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the map entries into a new map; the result objects themselves are shared with the
     * cache.
     */
    public Map<String, BiometricsResult<InputType>> exportResults() {
        Map<String, BiometricsResult<InputType>> result = new HashMap<>();
        for (Map.Entry<String, BiometricsResult<InputType>> resultEntry:mResultsMap.entrySet()){
            result.put(resultEntry.getKey(),resultEntry.getValue());
        }

        return result;

    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public BiometricsEngineState getState() {
        return mCurrentState;
    }

    @Override
    public long getTimeout() {
        return grandTimeout;
    }

    /**
     * Translates the message codes posted by the outcome methods into listener calls: 1 complete,
     * 2 failure, 3 cancelled, 4 timeout, 5 error. Missing bundle codes default to 245 for failures
     * and 0 for errors. Listener exceptions are swallowed, and returning false lets the Handler's
     * own handleMessage run too.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1: {
                        if (mEngineListener != null) {
                            mEngineListener.onComplete(exportResults());
                        }

                } break;
                case 2: {
                        if (mEngineListener != null) {
                            mEngineListener.onFailure(msg.getData().getInt(StringTable.get(21901), 245),msg.getData().getString(StringTable.get(21900), StringTable.get(21899)));
                        }

                } break;
                case 3: {
                        if (mEngineListener != null) {
                            mEngineListener.onCancelled();
                        }

                } break;
                case 4: {
                        if (mEngineListener != null) {
                            mEngineListener.onTimeout();
                        }

                } break;
                case 5: {
                        if (mEngineListener != null) {
                            mEngineListener.onError(msg.getData().getInt(StringTable.get(21901), 0), msg.getData().getString(StringTable.get(21900), StringTable.get(21899)));
                        }

                } break;
                default: {

                }
            }
        } catch (Throwable t) {
            new StringBuilder().append(StringTable.get(21902)).append(msg.what);

        }
        return false;
    }

    @Override
    public boolean isInState(BiometricsEngineState... possibleStates) {
        if (possibleStates != null) {
            for (BiometricsEngineState theState : possibleStates) {
                if (mCurrentState == theState) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void pause() {
        // Pausing twice throws; in any state other than STARTED or PAUSED the call does nothing.
        if (isInState(BiometricsEngineState.PAUSED)){
            throw new IllegalStateException(StringTable.get(21904));
        }
        if (isInState(BiometricsEngineState.STARTED)) {
            if (mProcessor!=null)
                mProcessor.pause();
            synchronized (mPauseMonitor) {
                updateState(BiometricsEngineState.PAUSED);
            }
        }
    }

    /**
     * Only acts when paused: state returns to STARTED before the processor resumes, then waiters
     * on the monitor are woken so the request callback can continue.
     */
    @Override
    public void resume() throws BiometricsException {
        if (isInState(BiometricsEngineState.PAUSED)) {
            synchronized (mPauseMonitor) {
                updateState(BiometricsEngineState.STARTED);
            }
            if (mProcessor!=null)
                mProcessor.resume();

            synchronized (mPauseMonitor) {
                mPauseMonitor.notifyAll();
            }
        }
    }

    @Override
    public void setEngineListener(IBiometricsEngineListener<InputType> engineListener) {
        mEngineListener = engineListener;
    }

    @Override
    public void start(IBiometricSamplerFactory<InputType,SubjectType> samplerFactory, IBiometricsEngineListener<InputType> listener) throws BiometricsException {
        if (listener == null) {
            throw new BiometricsException(StringTable.get(21907));
        }

        if (samplerFactory == null) {
            throw new BiometricsException(StringTable.get(21906));
        } else {
            //instantiate camera capture reference for control
            mBiometricSampler = samplerFactory.createBiometricSampler();
            if (mBiometricSampler == null) {
                throw new BiometricsException(StringTable.get(21905));
            }
        }


        mCameraSamplerFactory = samplerFactory;

        mEngineListener = listener;
        updateState(BiometricsEngineState.READY);
        mErrorCode=-1;
        mErrorMessage=null;
        executeOnBackgroundThread(initialize());

    }

    @Override
    public void stop() throws BiometricsException {
        onCancelled();
    }

    /**
     * Both steps are only queued, so this returns before the sampler is detached, the processor
     * uninitialised or the executor shut down.
     */
    public void uninit() {
        executeOnUIThread(detachSampler());
        executeOnBackgroundThread(uninitDelegate());


    }


    /**
     * Wraps the sampler's request handle; each call waits out a pause, then requests one basic
     * sample if the engine is READY or STARTED.
     */
    public class RequestNextSampleCallback implements ICallback {

        private final ISampleRequest<InputType> kickoffTrigger;

        /**
         * If a digest is in progress the new sample is skipped and another is requested at once;
         * otherwise it is digested on the background worker.
         */
        private final ISampleAvailableListener<InputType> sampleAvailableListener = new ISampleAvailableListener<InputType>() {
            @Override
            public void onSampleAvailable(InputType inputType) {
                if (processing){
                    mRequestNextBasicSample.call();
                } else {
                    executeOnBackgroundThread(digestBasicSample(inputType));
                }

            }
        };


        private RequestNextSampleCallback(ISampleRequest<InputType> kickoffTrigger) {
            this.kickoffTrigger = kickoffTrigger;
        }

        private void requestNextSample() {
            kickoffTrigger.requestSample(sampleAvailableListener);
        }

        /**
         * The second state check under the lock avoids waiting forever when resume happened
         * between the first check and acquiring the monitor. After waking, the timeout clock
         * restarts so paused time does not count towards grandTimeout; an interrupt ends the wait
         * and is ignored.
         */
        @Override
        public void call() {

            // block while the engine is paused
            if (isInState(BiometricsEngineState.PAUSED)) {
                synchronized (mPauseMonitor) {
                    try {
                        if (isInState(BiometricsEngineState.PAUSED)) {
                            mPauseMonitor.wait();
                        }
                        mTimeoutMonitor.restart();
                    } catch (InterruptedException e) {
                    }
                }
            }

            // The first call moves READY to STARTED and falls through to request a sample; in any
            // other state (stopped, error, cancelled, or still paused after an interrupt) no
            // request is made, which ends the sampling loop.
            switch (getState()) {

                case READY: {
                    updateState(BiometricsEngineState.STARTED);
                }
                // falls through: request the first sample once started
                case STARTED: {
                    requestNextSample();
                }
                break;
                default: {
                    break;
                }
            }
        }

    }

    /**
     * Hands the engine listener a callback instead of starting at once, so sampling only begins
     * when the listener invokes it; each ready event replaces the stored request callback with one
     * bound to the new trigger.
     */
    public class BasicSamplingReadyListener implements ISamplingReadyListener<InputType> {
        private BasicSamplingReadyListener() {}

        @Override
        public void onSamplingReady(ISampleRequest<InputType> kickoffTrigger) {
            mEngineListener.onSamplingReady(new ICallback() {
                @Override
                public void call() {
                    mRequestNextBasicSample = new RequestNextSampleCallback(kickoffTrigger);
                    mRequestNextBasicSample.call();
                }
            });

        }
    }

}
