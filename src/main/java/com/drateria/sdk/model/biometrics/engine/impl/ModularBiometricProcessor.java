package com.drateria.sdk.model.biometrics.engine.impl;

import com.drateria.sdk.model.biometrics.engine.processing.IBiometricDigestTemplateMethod;
import com.drateria.sdk.model.biometrics.engine.processing.IBiometricProcessor;
import com.drateria.sdk.model.biometrics.engine.processing.IBiometricSubjectDetectorTemplateMethod;
import com.drateria.sdk.model.biometrics.engine.processing.handling.BiometricOutcome;
import com.drateria.sdk.model.biometrics.engine.processing.handling.IBiometricResultHandler;
import com.drateria.sdk.model.biometrics.engine.sampling.ISamplingMessageListener;
import com.drateria.sdk.model.biometrics.exception.BiometricsException;
import com.drateria.sdk.model.domain.BiometricsResult;
import com.drateria.sdk.model.time.SimpleChronometer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import ns.StringTable;

/**
 *  Implementation of the IBiometricProcessor which delegates subject detection, sample digestion
 *  and result handling to the components set on it.
 *
 *  @param <InputType>   Input type of the data (bio-samples) to process.
 *
 *  @param <SubjectType> Type of information on which subject a sample was retrieved from.
 */
public class ModularBiometricProcessor<InputType, SubjectType> implements IBiometricProcessor<InputType, SubjectType>,
        IBiometricDigestTemplateMethod<InputType>,
        IBiometricSubjectDetectorTemplateMethod<InputType, SubjectType>,
        IBiometricResultHandler<InputType>
{
    private static final String LOG_TAG = null;
    public static final long MIN_ALLOWED_TIMEOUT_MILLIS = 0L;

    private IBiometricResultHandler<InputType> resultsHandler;
    private final BiometricsResult<InputType> mResults;

    private final int mRequiredNumberOfSuccessfullyProcessedDetailedSamples;

    private IBiometricSubjectDetectorTemplateMethod<InputType, SubjectType> mSubjectDetector;
    private IBiometricDigestTemplateMethod<InputType> mSampleDigest;

    private final int allowedRetries;
    private volatile int attempts = 0;
    private final boolean mIsAsyncMode;

    // Minimum time in milliseconds the subject should stay steady.
    private long requiredSteadyTime = 0;
    private SimpleChronometer mStillTimeMonitor;
    private final AtomicInteger fpsCounter = new AtomicInteger(0);

    private ExecutorService mBasicSampleExecutorService;
    private ExecutorService mDetailedSampleExecutorService;
    private Throwable unrecoverableError;

    private final String uid;
    private final long mTimeoutMillis;

    private volatile int pips = 0;

    static {
        StringTable.load(ModularBiometricProcessor.class, 1109);
    }

    /**
     * Rejects fewer than 1 required sample or a timeout under 5000 ms; retries is not checked. The
     * executors are created in init(), not here, so init() must run before processSample or
     * uninit.
     */
    public  ModularBiometricProcessor(String capture, long timeout, int samplesToProcess, int retries, boolean async) {
        if (samplesToProcess < 1 || timeout < 5000L) {
            throw new IllegalArgumentException(StringTable.get(16551));
        }
        this.uid = capture;
        this.mTimeoutMillis = timeout;
        this.mRequiredNumberOfSuccessfullyProcessedDetailedSamples = samplesToProcess;
        this.mIsAsyncMode = async;

        this.mResults = new BiometricsResult<InputType>(this.uid);
        this.allowedRetries = retries;
        this.mStillTimeMonitor = new SimpleChronometer();

    }

    /**
     * Blocks on get() only when wait is true. Task failures are printed, not rethrown. Returns
     * false if the task has not finished yet, e.g. when not waiting or get() is interrupted.
     */
    private boolean checkAndWaitForExecution(Future<byte[]> execution, boolean wait){
        if (wait && !execution.isDone()){
            try {
                execution.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return execution.isDone();
    }

    /**
     * Counts digested results plus samples still being digested (pips), so a sample in flight
     * already counts toward the requirement.
     */
    private boolean needMoreInputSamples(){
        int count = getCurrentlyAcquiredSamplesCount();
        return count < mRequiredNumberOfSuccessfullyProcessedDetailedSamples;
    }

    @Override
    public void addSampleListener(ISamplingMessageListener listener) {
    }

    /**
     * Checks for an unrecoverable error from an earlier analysis and for the retry limit, then detects
     * the subject in the sample and starts or stops the still-time monitor accordingly.
     *
     * @param sample - the sample used to detect subject on.
     * @return - the subject extracted from the sample, or null if none was detected.
     * @throws BiometricsException when an earlier error is pending, the retry limit is exceeded or detection fails.
     */
    @Override
    public final SubjectType detectSubject(InputType sample) throws BiometricsException {
        // An error recorded by the background digest task is thrown here, on the next detection
        // call. The shown code never clears it, so every later call throws too. Anything other
        // than a BiometricsException is wrapped with code 2.
        if (unrecoverableError != null){
            if (unrecoverableError instanceof BiometricsException){
                throw (BiometricsException)unrecoverableError;
            }
            throw new BiometricsException(StringTable.get(16552), unrecoverableError, 2);
        }

        // attempts counts processSample calls since the last successful digest. With retries = 2,
        // the third submission without a success makes the next call throw code 7.
        if (attempts > allowedRetries){
            throw new BiometricsException(StringTable.get(16553), 7);
        }
        SubjectType detectedSubject = detectSubjectTemplateMethod(sample);
        // A miss stops the still-time monitor. A hit starts it only if it is not running, so
        // consecutive detections keep one timing run.
        if (detectedSubject == null){
            mStillTimeMonitor.stop();
        }else{
            if (!mStillTimeMonitor.isRunning()){
                mStillTimeMonitor.start();
            }
        }
        return  detectedSubject;
    }

    /**
     * Detects a subject in the sample with the configured subject detector.
     * Exceptions other than BiometricsException are wrapped in a BiometricsException.
     *
     * @param sample - the sample used to detect subject on.
     * @return - the subject extracted from the sample.
     * @throws BiometricsException - when no detector is set or the detector fails.
     */
    @Override
    public SubjectType detectSubjectTemplateMethod(InputType sample) throws BiometricsException {
        // The field is read once, so the null check and the call use the same delegate.
        IBiometricSubjectDetectorTemplateMethod<InputType, SubjectType> delegate = mSubjectDetector;
        if (delegate == null ){
            throw new BiometricsException(StringTable.get(16555), 4);
        }
        SubjectType result;
        try{
            result = delegate.detectSubjectTemplateMethod(sample);
        }catch (Throwable e){
            // A BiometricsException from the delegate keeps its own code; any other throwable is
            // wrapped with code 3.
            if (e instanceof BiometricsException){
                throw (BiometricsException)e;
            }
            throw new BiometricsException(StringTable.get(16554), e, 3);
        }
        return  result;
    }

    /**
     * Digests the data from the sample into a template with the configured sample digest.
     * Exceptions other than BiometricsException are wrapped in a BiometricsException.
     *
     * @param sample - the sample to digest.
     * @return a byte array of digested data to be used in matching algorithms.
     * @throws BiometricsException - when no digest is set or the digest fails.
     */
    @Override
    public byte[] digestTemplateMethod(InputType sample) throws BiometricsException {
        // The field is read once, as in detectSubjectTemplateMethod; a missing digest gives code
        // 6.
        IBiometricDigestTemplateMethod<InputType> delegate = mSampleDigest;
        if (delegate == null){
            throw new BiometricsException(StringTable.get(16557), 6);
        }

        byte[] result;
        try{
            result = delegate.digestTemplateMethod(sample);
        }catch (Throwable e){
            // A BiometricsException passes through unchanged; any other throwable is wrapped with
            // code 5.
            if (e instanceof BiometricsException){
                throw e;
            }
            throw new BiometricsException(StringTable.get(16556), e, 5);
        }
        return result;
    }

    /**
     * For example, 2 stored results + 1 sample in flight = 3, which satisfies a requirement of 3.
     */
    public int getCurrentlyAcquiredSamplesCount() {
        return mResults.count() + pips;
    }

    public int getRequiredDetailedSamplesCount() {
        return mRequiredNumberOfSuccessfullyProcessedDetailedSamples;
    }

    @Override
    public BiometricsResult<InputType> getResults() {
        // Returns a new BiometricsResult with the same uid, merged from mResults, rather than
        // mResults itself.
        BiometricsResult<InputType> newResult = new BiometricsResult<InputType>(this.uid);
        return newResult.merge(mResults);
    }

    @Override
    public long getTimeout() {
        return mTimeoutMillis;
    }

    @Override
    public final String getUID() {
        return this.uid;
    }

    /**
     * Handle a result returned by the processor - e.g. use it for biometric authentication.
     *
     * The delegate can be set via setResultHandler.
     *
     * @param result to be handled
     * @return BiometricOutcome encapsulating result of handling the biometrics.
     */
    @Override
    public BiometricOutcome handleResult(BiometricsResult<InputType> result) {
        // Exceptions from the handler are swallowed. Both a throwing handler and a missing one
        // yield a failed outcome with code 187.
        if (resultsHandler != null){
            try{
                return resultsHandler.handleResult(result);
            }catch (Throwable e){
               new StringBuilder().append(StringTable.get(16558)).append(resultsHandler).append(StringTable.get(16559));
            }
        }
        return new BiometricOutcome(false, 187, StringTable.get(16560));
    }

    @Override
    public void init() throws BiometricsException {
        // Single-thread pools run digests one at a time, in submission order. Each init() replaces
        // the pools and resets the fps counter and the monitor.
        this.mDetailedSampleExecutorService = Executors.newFixedThreadPool(1);
        this.mBasicSampleExecutorService = Executors.newFixedThreadPool(1);
        this.fpsCounter.set(0);
        this.mStillTimeMonitor.stop();
    }

    @Override
    public void pause() {
    }

    /**
     * Process the sample input with attached extractor implementation.
     *
     * @param inputSample - input sample to digest
     * @return boolean - whether to consider a sampling session complete with this number of samples successfully processed.
     */
    @Override
    public final boolean processSample(final InputType inputSample) throws BiometricsException {
        // pips is raised before submission, so needMoreInputSamples already counts this sample.
        // attempts rises on every submission.
        mStillTimeMonitor.stop();
        pips++;
        attempts++;
            Future<byte[]> detailedSamplesFuture = mDetailedSampleExecutorService.submit(new Callable<byte[]>() {
                @Override
                public byte[] call() throws Exception {
                    byte[] result = null;
                    long startTime = System.nanoTime();
                    try{
                        result = digestTemplateMethod(inputSample);
                    }catch (BiometricsException e){
                        // The cause is recorded, or the exception itself when it has none;
                        // detectSubject reports it on its next call. pips is still lowered below.
                        unrecoverableError = e.getCause() != null ? e.getCause() : e;
                    }catch (Throwable e){
                        // Any other failure lowers pips here, because the rethrow skips the
                        // decrement below. The future then completes exceptionally.
                        pips--;
                        throw e;
                    }finally {
                        new StringBuilder().append(StringTable.get(35177))
                                .append((System.nanoTime() - startTime) / 1000 / 1000).append(StringTable.get(35176));
                    }
                    // A null digest stores nothing and leaves attempts as it is.
                    if (result != null){
                        mResults.addResult(inputSample, result);

                        // A successfully digested sample resets the retry counter.
                        attempts = 0;
                    }
                    pips--;
                    return result;
                }
            });

        // In async mode wait is false and this does not block; otherwise it waits for the digest.
        boolean resultReceived = checkAndWaitForExecution(detailedSamplesFuture, !mIsAsyncMode);

        // Verify whether this sampling session requires more samples.
        boolean needSamples = needMoreInputSamples();
        // While more samples are needed, the session is reported as not complete.
        if (needSamples){
            return false;
        }else{
            // no more samples are necessary; if the sample has not been processed yet, wait for it.

            if (resultReceived){
                // Checked again after the digest, because a failed digest lowers pips and can
                // reopen the need for samples.
                return !needMoreInputSamples();
            }else{
                // block until the submitted sample is processed.
                checkAndWaitForExecution(detailedSamplesFuture, true);

                return !needMoreInputSamples();
            }
        }
    }

    @Override
    public void resume() throws BiometricsException {
    }

    /**
     * Set the time the image should be still.
     *
     * @param requiredSteadyTime - the minimum number of milliseconds to consider image steady.
     */
    public void setRequiredSteadyTime(long requiredSteadyTime) {
        this.requiredSteadyTime = requiredSteadyTime;
    }

    /**
     * Set the delegate for handling the samples matching results.
     *
     * @param resultsHandler - delegate for handling the results of matching.
     */
    public void setResultHandler(IBiometricResultHandler<InputType> resultsHandler) {
        this.resultsHandler = resultsHandler;
    }

    /**
     * Set the implementation which digests the data from a sample into a template.
     *
     * @param extractor - the IBiometricDigestTemplateMethod implementation
     */
    public void setSampleDigest(IBiometricDigestTemplateMethod<InputType> extractor) {
        this.mSampleDigest = extractor;
    }

    /**
     * Set the implementation which detects a subject in a sample, and stop the still-time monitor.
     *
     * @param detector - the IBiometricSubjectDetectorTemplateMethod implementation
     */
    public void setSubjectDetector(IBiometricSubjectDetectorTemplateMethod<InputType, SubjectType> detector) {
        // The monitor is stopped so that timing from the previous detector does not carry over.
        this.mSubjectDetector = detector;
        mStillTimeMonitor.stop();
    }

    @Override
    public void uninit() {
        // shutdownNow interrupts a digest in progress. This throws if init() was never called,
        // since the executors are still null.
        if (!mDetailedSampleExecutorService.isShutdown()){
            mDetailedSampleExecutorService.shutdownNow();
        }
        if (!mBasicSampleExecutorService.isShutdown()){
            mBasicSampleExecutorService.shutdownNow();
        }
    }
}
