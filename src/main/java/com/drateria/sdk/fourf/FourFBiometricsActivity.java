/*
 * Runs a biometric capture session for an Android activity and returns its outcome through the
 * activity result. onCreate prepares a main-thread handler, a key-value store and optional request
 * options from the intent. It then either asks the user to choose hands or starts kickOffFourF
 * directly. kickOffFourF shows the subclass's fragment and, once that fragment is ready, checks
 * the device, camera and license, then sends a mode-specific request string to
 * FourFIntegrationWrapper along with a success command and a FailedCommand. Each command sets the
 * result, stores or publishes templates, and ends the session through finish(reason), which
 * delegates to the UI wrapper.
 */
package com.drateria.sdk.fourf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.drateria.sdk.analytics.Analytics;
import com.drateria.sdk.crypto.TransactionSigningHelper;
import com.drateria.sdk.fourf.FourFUIInterface.FourFFinishReason;
import com.drateria.sdk.fourf.camera.FourFCameraException;
import com.drateria.sdk.fourf.camera.IFourFCamera;
import com.drateria.sdk.log.Timber;
import com.drateria.sdk.model.biometrics.persistence.ITemplatesStorage;
import com.drateria.sdk.model.biometrics.persistence.impl.BytesTemplatesStorage;
import com.drateria.sdk.model.data.DataHolder;
import com.drateria.sdk.model.data.persistence.IKVStore;
import com.drateria.sdk.model.data.persistence.impl.InMemoryKVStore;
import com.drateria.sdk.model.domain.BiometricsResult;
import com.drateria.sdk.support.BiometricBaseActivity;
import com.drateria.sdk.support.ui.AspectRatioSafeFrameLayout;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import ns.StringTable;

import static ns.StringTable.get;

/**
 * Base activity for the capture flow. Subclasses supply only the fragment through fragmentToShow;
 * everything else is driven from onCreate.
 */
public abstract class FourFBiometricsActivity extends BiometricBaseActivity {

    private static final String SUFFIX_USE_FOURF_LIVENESS = null;

    static {
        // Runs once when the class loads, so it comes before any get(...) lookup made by an
        // instance.
        StringTable.init(FourFBiometricsActivity.class, 365);
    }

    /**
     * Assigned inside the fragment-ready callback and stays null until the device-support and
     * camera-selection checks pass.
     */
    private IFourFCamera mCamera;
    /**
     * Pairs the success command for the current mode with a FailedCommand; it is rebuilt on every
     * kick-off.
     */
    private ResponseCallbacks mCallbacks;
    /**
     * Created in kickOffFourF, so finish(reason) must not be called before that method has run.
     */
    private FourFUIWrapper mFourFUI;
    /**
     * Replaced by a fresh store object each time openTemplateStore is called.
     */
    private ITemplatesStorage mStorage;

    /**
     * Bound to the main looper; the result commands post their UI-facing steps through it.
     */
    private Handler mMainHandler;

    /**
     * Created once in onCreate through openStorage; it backs both the template store and the
     * stored liveness flag.
     */
    private IKVStore mPersistence;

    /**
     * Stays null when the intent carries no options bundle; when set, its values take priority
     * over ExportConfig.
     */
    private FourFRequestOptions mRequestOptions;

    /**
     * The returned object must be both a Fragment and a FourFUIInterface, because kickOffFourF
     * casts it to the interface and shows it as a fragment.
     */
    public abstract <FourFFragmentInterfaceUnion extends Fragment & FourFUIInterface> FourFFragmentInterfaceUnion fragmentToShow();

    /**
     * Does not end the activity by itself: it asks the UI wrapper to dismiss with the given
     * reason. This differs from the no-argument Activity.finish().
     */
    public void finish(final FourFFinishReason reason) {
        mFourFUI.dismiss(reason);
    }

    /**
     * Uses result code Integer.MIN_VALUE and puts the message under the same extra key that
     * FailedCommand uses. It sends the event to analytics before dismissing.
     */
    private void finishActivityWithError(String message, FourFFinishReason finishReason) {
        Intent i = new Intent();
        i.putExtra(get(20122), message);
        setResult(Integer.MIN_VALUE, i);

        Analytics.send(get(35183), get(35184), message);

        finish(finishReason);
    }

    /**
     * Request options win only when both the options and their factor are non-null. For example,
     * options with a null factor fall through to the ExportConfig value.
     */
    public String getLivenessFactor(){
        if (mRequestOptions != null) {
            if (mRequestOptions.getLivenessFactor() != null){
                return String.valueOf(mRequestOptions.getLivenessFactor());
            }
        }
        return ExportConfig.getLivenessFactor();
    }

    /**
     * Checks in priority order. Request options decide outright when present, so options with
     * liveness disabled return false even if ExportConfig enables it. Next comes the config flag,
     * then the stored string parsed by Boolean.parseBoolean. Stored "TRUE" gives true, while empty
     * bytes or a missing key give false.
     */
    public boolean isUsingFourFLiveness() {
        if (mRequestOptions != null) {
            return mRequestOptions.isEnableLiveness();
        }

        if (ExportConfig.getUseLiveness()) {
            return true;
        }

        if (mPersistence != null) {
            final String livenessKey = get(35186);
            if (mPersistence.contains(livenessKey)) {
                byte[] bytes = mPersistence.read(livenessKey);
                if (bytes != null && bytes.length > 0) {
                    String useFourFAsLiveness = new String(bytes);
                    return Boolean.parseBoolean(useFourFAsLiveness);
                }
            }
        }
        return false;
    }

    /**
     * Builds the UI wrapper, registers the readiness listener and only then shows the fragment;
     * the listener does all the engine work.
     */
    private <FourFFragmentInterfaceUnion extends Fragment & FourFUIInterface> void kickOffFourF() {

        final Fragment fragment = fragmentToShow();
        final FourFUIInterface fourFUI = (FourFUIInterface) fragment;
        mFourFUI = new FourFUIWrapper(fourFUI);
        // The instruction screen is shown for enrollment, enroll-export and export, and not for
        // authentication.
        fourFUI.setShowInstructionScreen(showInstructionScreen());

        if (ExportConfig.allowForceCapture) {
            fourFUI.indicateForceCaptureAllowed();
        }

        // Exactly one of the two listener methods decides how the session starts or ends.
        mFourFUI.onReady(new onFourFFragmentReadyListener() {

            @Override
            public void onFourFFragmentReady() {

                final String TAG = get(32035);
                Context context = getApplicationContext();
                final AspectRatioSafeFrameLayout previewHolder = mFourFUI.getPreviewHolder();

                // An unsupported device ends the session before any camera is selected.
                if (!SupportDefinition.queryDeviceSupported()) {
                    finishActivityWithError(get(32036), FourFFinishReason.ERROR);

                    return;
                }

                // A camera-selection failure is sent to analytics and ends the session with the
                // exception's message as the result message.
                try {
                    mCamera = SupportDefinition.selectCamera(context);
                } catch (FourFCameraException e) {
                    e.printStackTrace();
                    Analytics.send(TAG, get(32056), e.getLocalizedMessage());
                    finishActivityWithError(e.getMessage(), FourFFinishReason.ERROR);

                    return;
                }

                // The preview holder is attached before the camera is registered with the
                // integration wrapper.
                mCamera.setPreviewHolder(previewHolder);

                // A null loader ends the session before the license is checked.
                FourFLoader fourFLoader = FourFLoader.getInstance();
                if (fourFLoader == null) {
                    finishActivityWithError(get(32037), FourFFinishReason.ERROR);

                    return;
                }
                FourFIntegrationWrapper.InitResult licenseResult = fourFLoader.getFourFLicenseStatus();
                // The three success statuses share one path; any other status ends with an error
                // result.
                switch (licenseResult) {
                    case Success:
                    case SuccessWithGrace:
                    case SuccessAlreadyInitted:
                    {
                        // The logger, camera and GUI are registered before any enroll, export or
                        // authenticate call, so the engine has them when the request starts.
                        FourFIntegrationWrapper.registerPlatformLogger();
                        FourFIntegrationWrapper.registerCamera(mCamera);
                        FourFIntegrationWrapper.registerGui(mFourFUI);

                        // Each request is built by joining these pieces with the liveness choice,
                        // the liveness factor and the ExportConfig values. Only the middle piece
                        // looked up per mode differs, and export-style requests also add a format
                        // code and a config.
                        final String REQUEST_SUFFIX = get(32039);
                        final String TIMEOUT_PREFIX = get(32040);
                        final String FINGERS_PREFIX = get(32041);
                        final String LIVENESS_FACTOR_PREFIX = get(32042);
                        final String LIVENESS_ENABLED_PART = get(32043);
                        final String LIVENESS_DISABLED_PART = get(32044);
                        final String REQUEST_PREFIX = get(32045);
                        // The mode checks run in this order and the first match wins. If no mode
                        // matches, the session is dismissed with ERROR and no result is set here.
                        if (isEnrollment()) {
                            mCallbacks = new FourFCallbacks(new EnrollmentSuccessCommand(), new FailedCommand());

                            final String request = REQUEST_PREFIX + (isUsingFourFLiveness() ? LIVENESS_ENABLED_PART : LIVENESS_DISABLED_PART) + LIVENESS_FACTOR_PREFIX + getLivenessFactor() + FINGERS_PREFIX + ExportConfig.getFingersConfig() + get(32046) + ExportConfig.getFeatureConfig() + TIMEOUT_PREFIX + ExportConfig.getTimeoutConfig() + REQUEST_SUFFIX;
                            Analytics.logString(Analytics.Verbosity.INFO, TAG, get(32047), request);
                            FourFIntegrationWrapper.enroll(request, mCallbacks);
                        } else if (isExport()) {
                            final String CONFIG_PREFIX = get(32048);
                            final String FORMAT_PREFIX = get(32049);
                            mCallbacks = new FourFCallbacks(new ExportSuccessCommand(), new FailedCommand());

                            final String request = REQUEST_PREFIX + (isUsingFourFLiveness() ? LIVENESS_ENABLED_PART : LIVENESS_DISABLED_PART) + LIVENESS_FACTOR_PREFIX + getLivenessFactor() + FINGERS_PREFIX + ExportConfig.getFingersConfig() + get(32050) + ExportConfig.getFeatureConfig() + TIMEOUT_PREFIX + ExportConfig.getTimeoutConfig() + FORMAT_PREFIX + ExportConfig.getFormat().getCode() + CONFIG_PREFIX + ExportConfig.getConfig() + REQUEST_SUFFIX;
                            Analytics.logString(Analytics.Verbosity.INFO, TAG, get(32051), request);
                            FourFIntegrationWrapper.doExport(request, mCallbacks);

                        } else if (isAuthentication()) {
                            mCallbacks = new FourFCallbacks(new AuthenticationSuccessCommand(), new FailedCommand());

                            final String request = REQUEST_PREFIX + (isUsingFourFLiveness() ? LIVENESS_ENABLED_PART : LIVENESS_DISABLED_PART) + LIVENESS_FACTOR_PREFIX + getLivenessFactor() + FINGERS_PREFIX + ExportConfig.getFingersConfig() + get(32052) + ExportConfig.getFeatureConfig() + TIMEOUT_PREFIX + ExportConfig.getTimeoutConfig() + REQUEST_SUFFIX;
                            Analytics.logString(Analytics.Verbosity.INFO, TAG, get(32053), request);
                            FourFIntegrationWrapper.authenticate(request, mCallbacks);

                        } else if (isEnrollExport()) {
                            final String CONFIG_PREFIX = get(32048);
                            final String FORMAT_PREFIX = get(32049);

                            mCallbacks = new FourFCallbacks(new EnrollmentExportSuccessCommand(), new FailedCommand());

                            final String request = REQUEST_PREFIX + (isUsingFourFLiveness() ? LIVENESS_ENABLED_PART : LIVENESS_DISABLED_PART) + LIVENESS_FACTOR_PREFIX + getLivenessFactor() + FINGERS_PREFIX + ExportConfig.getFingersConfig() + get(32054) + ExportConfig.getFeatureConfig() + TIMEOUT_PREFIX + ExportConfig.getTimeoutConfig() + FORMAT_PREFIX + ExportConfig.getFormat().getCode() + CONFIG_PREFIX + ExportConfig.getConfig() + REQUEST_SUFFIX;
                            Analytics.logString(Analytics.Verbosity.INFO, TAG, get(32055), request);
                            // Enroll-export goes through the enroll entry point but is answered by
                            // EnrollmentExportSuccessCommand.
                            FourFIntegrationWrapper.enroll(request, mCallbacks);

                        } else {
                            finish(FourFFinishReason.ERROR);
                        }
                        break;
                    }
                    default: {
                        finishActivityWithError(get(32038), FourFFinishReason.ERROR);
                        break;
                    }
                }
            }

            @Override
            public void onFourFFragmentFail() {

                finishActivityWithError(get(32034), FourFFinishReason.ERROR);
            }
        });
        // If showing the fragment throws, the wrapper is dismissed with ERROR and the readiness
        // listener never runs.
        try {
            showFragment(fragment);
        } catch (RuntimeException e) {
            e.printStackTrace();
            finish(FourFFinishReason.ERROR);
        }
    }

    /**
     * Expects data to be a ResponseCallbacks.FailureCallbackReason; the cast happens inside the
     * posted runnable on the main thread. The score is always put in the result extras.
     */
    public class FailedCommand implements FourFCallbacks.Command {

        @Override
        public void execute(final Object data, final int score) {
            final Runnable uiResult = new Runnable() {

                @Override
                public void run() {
                    final ResponseCallbacks.FailureCallbackReason reason = (ResponseCallbacks.FailureCallbackReason) data;
                    final Intent i = new Intent();
                    i.putExtra(get(30137), reason.toString());
                    i.putExtra(get(30138), score);

                    final String TAG = get(30139);
                    Timber.tag(TAG).i(get(30140) + score);

                    Analytics.send(TAG, get(30141), reason.toString());
                    Analytics.send(TAG, get(30141), get(30142) + score);

                    // Dispatched on the declaration order of FailureCallbackReason
                    switch (reason.ordinal()) {
                        // Ordinal 0 gives RESULT_CANCELED and CANCEL. Ordinal 1 gives code 4 and
                        // TIMEOUT. Ordinal 2 gives Integer.MIN_VALUE and FAIL_LIVENESS. Ordinal 3
                        // gives code 4 and FAIL_ENROLL. Ordinals 4 and 5 give Integer.MIN_VALUE
                        // and ERROR. Reordering the enum's constants changes this mapping.
                        case 0: {
                            setResult(Activity.RESULT_CANCELED, i);
                            finish(FourFFinishReason.CANCEL);

                            break;
                        }
                        case 1: {
                            setResult(4, i);
                            finish(FourFFinishReason.TIMEOUT);

                            break;
                        }
                        case 2: {
                            // Only ordinals 2 to 5 add the reason's message under the shared
                            // error-message key.
                            i.putExtra(get(20122), reason.toMessage());
                            setResult(Integer.MIN_VALUE, i);
                            finish(FourFFinishReason.FAIL_LIVENESS);

                            break;
                        }
                        case 3: {
                            i.putExtra(get(20122), reason.toMessage());
                            setResult(4, i);
                            finish(FourFFinishReason.FAIL_ENROLL);

                            break;
                        }
                        case 4:
                        case 5:
                        {
                            i.putExtra(get(20122), reason.toMessage());
                            setResult(Integer.MIN_VALUE, i);
                            finish(FourFFinishReason.ERROR);

                            break;
                        }
                        // Any other ordinal sets no result and does not dismiss, so the activity
                        // stays open.
                        default:
                            break;
                    }
                }
            };
            mMainHandler.post(uiResult);
        }
    }

    /**
     * Expects data to be a byte[][] with at least one element. Only element 0 is persisted, while
     * the full array is published to DataHolder.
     */
    public class EnrollmentSuccessCommand implements FourFCallbacks.Command {

        public void execute(final Object data, final int score) {
            final Runnable uiResult = new Runnable() {
                public void run() {
                    final String TAG = get(6288);
                    mStorage = openTemplateStore();
                    try {
                        final byte[][] templates = (byte[][]) data;
                        final byte[][] stored = new byte[][] {
                                templates[0]
                        };
                        // The store runs before DataHolder is updated. If it throws IOException,
                        // nothing is published, and the result becomes Integer.MIN_VALUE with an
                        // ERROR dismissal.
                        mStorage.store(stored);
                        DataHolder.getInstance().setDataForBiometricUID(get(6289), templates);
                        setResult(Activity.RESULT_OK);
                        Analytics.send(TAG, get(6290), get(6291));

                        FourFBiometricsActivity.this.finish(FourFFinishReason.SUCCESS_ENROLL);
                    } catch (IOException e) {
                        Analytics.send(TAG, get(6292), e.getLocalizedMessage());
                        e.printStackTrace();
                        setResult(Integer.MIN_VALUE);
                        FourFBiometricsActivity.this.finish(FourFFinishReason.ERROR);
                    }
                }
            };
            mMainHandler.post(uiResult);
        }
    }

    /**
     * Publishes the whole template array to DataHolder without persisting anything, so it has no
     * IO failure path.
     */
    public class ExportSuccessCommand implements FourFCallbacks.Command {

        public void execute(final Object data, final int score) {
            final Runnable uiResult = new Runnable() {
                public void run() {
                    final byte[][] templates = (byte[][]) data;
                    DataHolder.getInstance().setDataForBiometricUID(get(12355), templates);
                    setResult(Activity.RESULT_OK);
                    Analytics.send(get(12358), get(12356), get(12357));
                    FourFBiometricsActivity.this.finish(FourFFinishReason.SUCCESS_EXPORT);
                }
            };
            mMainHandler.post(uiResult);
        }
    }

    /**
     * Follows the same steps as EnrollmentSuccessCommand but uses its own DataHolder and analytics
     * keys; it also dismisses with SUCCESS_ENROLL.
     */
    public class EnrollmentExportSuccessCommand implements FourFCallbacks.Command {

        public void execute(final Object data, final int score) {
            final Runnable uiResult = new Runnable() {
                public void run() {
                    final String TAG = get(5957);
                    mStorage = openTemplateStore();
                    try {
                        final byte[][] templates = (byte[][]) data;
                        final byte[][] stored = new byte[][] {
                                templates[0]
                        };
                        mStorage.store(stored);
                        DataHolder.getInstance().setDataForBiometricUID(get(5958), templates);
                        setResult(Activity.RESULT_OK);
                        Analytics.send(TAG, get(5959), get(5960));

                        FourFBiometricsActivity.this.finish(FourFFinishReason.SUCCESS_ENROLL);
                    } catch (IOException e) {
                        Analytics.send(TAG, get(5961), e.getLocalizedMessage());
                        e.printStackTrace();
                        setResult(Integer.MIN_VALUE);
                        FourFBiometricsActivity.this.finish(FourFFinishReason.ERROR);
                    }
                }
            };
            mMainHandler.post(uiResult);
        }
    }

    /**
     * Unlike the other commands, matching and signing run on the thread that calls execute. Only
     * the final dismissal is posted to the main thread.
     */
    public class AuthenticationSuccessCommand implements FourFCallbacks.Command {

        public void execute(final Object data, final int score) {
            final String signingDataKey = get(2483);
            final String errorEvent = get(2484);
            final String TAG = get(2485);
            try {
                final byte[][] templates = (byte[][]) data;
                // Element 0 becomes the probe. matchAuthentication reads it back as output 0 when
                // it falls back to the local matcher.
                final byte[] probe = templates[0];
                final BiometricsResult<byte[]> biometricsResult = new BiometricsResult<>(get(2486));
                biometricsResult.addResult(null, probe);
                final boolean success = matchAuthentication(biometricsResult);
                final String resultEvent = get(2487);
                if (!success) {
                    // A failed match sets code 4 and later dismisses with FAIL_AUTHENTICATE.
                    setResult(4);
                    Analytics.send(TAG, resultEvent, get(2494));
                } else {
                    final Bundle out = new Bundle();
                    final Bundle in = FourFBiometricsActivity.this.getIntent().getExtras();
                    // Signing happens only when the intent action equals this table string and the
                    // extras hold the signing-request bundle. Otherwise a match gives plain
                    // RESULT_OK.
                    final boolean signingRequested = get(2488).equals(FourFBiometricsActivity.this.getIntent().getAction());
                    // Sign the supplied transaction data if present
                    final String successMessage = get(2489);
                    if (signingRequested && in != null && in.containsKey(signingDataKey)) {
                        final Bundle signingRequest = in.getBundle(signingDataKey);
                        final String tokenId = signingRequest.getString(get(2490));
                        final String nonce = signingRequest.getString(get(2491));
                        final String keystoreAlias = signingRequest.getString(get(2492));
                        try {
                            // String.getBytes() with no argument uses the platform default
                            // charset. The signature is returned in the result intent's extras.
                            final byte[] signedChallenge = TransactionSigningHelper.signData(tokenId, nonce.getBytes(), keystoreAlias);
                            out.putByteArray(get(2493), signedChallenge);
                            setResult(RESULT_OK, new Intent().putExtras(out));
                            Analytics.send(TAG, resultEvent, successMessage);
                        } catch (KeyStoreException | UnrecoverableEntryException
                                | NoSuchAlgorithmException | InvalidKeyException | IOException
                                | SignatureException | CertificateException e) {
                            // On a signing error, the result is Integer.MIN_VALUE and the
                            // no-argument Activity.finish() runs directly. The early return skips
                            // the posted UI-wrapper dismissal.
                            setResult(Integer.MIN_VALUE);
                            Analytics.send(TAG, errorEvent, e.getLocalizedMessage());
                            finish();
                            return;
                        }
                    } else {
                        setResult(Activity.RESULT_OK);
                        Analytics.send(TAG, resultEvent, successMessage);
                    }
                }
                final Runnable uiResult = new Runnable() {
                    public void run() {
                        // Chooses the dismissal reason from the match outcome computed above.
                        FourFBiometricsActivity.this.finish(success ? FourFFinishReason.SUCCESS_AUTHENTICATE : FourFFinishReason.FAIL_AUTHENTICATE);
                    }
                };
                mMainHandler.post(uiResult);
            } catch (IOException e) {
                setResult(Integer.MIN_VALUE);
                Analytics.send(TAG, errorEvent, e.getLocalizedMessage());
                e.printStackTrace();
                mMainHandler.post(() -> FourFBiometricsActivity.this.finish(FourFFinishReason.ERROR));
            }
        }
    }

    /**
     * Returns a new store object on each call, all over the same mPersistence. Templates stored
     * during enrollment are therefore the ones restored during matching while that key-value store
     * lives.
     */
    private ITemplatesStorage openTemplateStore() {
        return new BytesTemplatesStorage(get(35185), mPersistence);
    }

    /**
     * Called once from onCreate. Being public and non-final, subclasses can override it to supply
     * a different key-value store.
     */
    public IKVStore openStorage() {
        return new InMemoryKVStore();
    }

    /**
     * The dialog cannot be dismissed by outside touch or back. Cancelling sets RESULT_CANCELED and
     * finishes the activity directly without starting capture.
     */
    public void showEnrollmentHandSection( Runnable runnable) {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(R.layout.drateria_fourf_dialog_content_hand_selector)
                .setNegativeButton(R.string.drateria_fourf_cancel, (dialog1, which) -> {
                    dialog1.dismiss();
                    FourFBiometricsActivity.this.setResult(RESULT_CANCELED);
                    FourFBiometricsActivity.this.finish();
                }).setCancelable(false).show();

        // The option views are looked up after show(), once the dialog content has been inflated.
        View leftHandOnly = dialog.findViewById(R.id.rl_leftHandOnly);
        // Each option writes the finger mode into ExportConfig before running the callback, so the
        // request built in kickOffFourF sees the choice.
        leftHandOnly.setOnClickListener(v -> {
            ExportConfig.setFingersToCapture(ExportConfig.ExportMode.FOUR_F_LEFT_ENFORCED);
            runnable.run();
            dialog.dismiss();
        });

        View rightHandOnly = dialog.findViewById(R.id.rl_rightHandOnly);
        rightHandOnly.setOnClickListener(v -> {
            ExportConfig.setFingersToCapture(ExportConfig.ExportMode.FOUR_F_RIGHT_ENFORCED);
            runnable.run();
            dialog.dismiss();
        });

        View bothHands = dialog.findViewById(R.id.rl_bothHands);
        bothHands.setOnClickListener(v -> {
            ExportConfig.setFingersToCapture(ExportConfig.ExportMode.EIGHT_F);
            runnable.run();
            dialog.dismiss();
        });
    }

    /**
     * Returns true for every mode except authentication.
     */
    public boolean showInstructionScreen(){
        return isEnrollment() || isEnrollExport() || isExport();
    }

    /**
     * A matcher supplied by the SDK takes precedence. Otherwise the probe is matched locally
     * against element 0 of the stored gallery. A failed match stores and publishes nothing.
     */
    public boolean matchAuthentication(BiometricsResult<?> result) throws IOException {

        if (mBiometricSDK.getBiometricMatcher() != null) {
            return mBiometricSDK.getBiometricMatcher().matchBiometrics(result);
        }

        byte[] probe = (byte[]) result.getOutputs()[0];
        mStorage = openTemplateStore();
        byte[][] bundles = mStorage.restore();
        FourFIntegrationWrapper.BioMatchRes res = FourFIntegrationWrapper.bioMatch(probe, bundles[0]);
        if (res.authorized) {
            byte[] updatedGallery = res.updatedGallery;
            // A non-empty updated gallery is persisted and published as a three-element array
            // whose last two entries are empty. An empty one publishes the restored bundles
            // unchanged; for example, a length-0 gallery leaves the stored template as it was.
            if (updatedGallery.length > 0) {
                byte[][] updatedTemplate = new byte[][]{updatedGallery, new byte[0], new byte[0]};
                mStorage.store(new byte[][]{updatedTemplate[0]});
                DataHolder.getInstance().setDataForBiometricUID(get(35187), updatedTemplate);
            } else {
                DataHolder.getInstance().setDataForBiometricUID(get(35187), bundles);
            }
        }

        return res.authorized;
    }

    /**
     * super is not called, so back does not close the activity directly; it asks the capture
     * engine to cancel instead.
     */
    @Override
    public void onBackPressed() {

        FourFUIIntegrationWrapper.requestCancel();
    }

    @Override
    public void onPause() {

        // Cancellation is requested before super.onPause().
        FourFUIIntegrationWrapper.requestCancel();
        super.onPause();
    }

    /**
     * Analytics is set up before anything else. The keep-screen-on flag is added before
     * super.onCreate.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        Analytics.init(this);
        Analytics.splitLog();
        Analytics.sendDeviceInfo(get(35188));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_main);
        // The handler and the key-value store must exist before kickOffFourF, because the commands
        // post through the handler and the template store wraps the key-value store.
        mMainHandler = new Handler(Looper.getMainLooper());
        mPersistence = openStorage();

        // Request options are read before kick-off so that isUsingFourFLiveness and
        // getLivenessFactor can see them while the request is built.
        Bundle bundle = getIntent().getBundleExtra(get(35189));
        if (bundle != null) {
            mRequestOptions = FourFRequestOptions.fromBundle(bundle.getBundle(get(35190)));
        }

        // Hand selection is offered only for enrollment and enroll-export when it is enabled. In
        // that case kick-off waits until the user picks an option.
        if (  ((isEnrollment() || isEnrollExport()) && ExportConfig.isEnrollmentHandSelectionEnabled()) ) {
            showEnrollmentHandSection(this::kickOffFourF);
        } else {
            kickOffFourF();
        }
    }
}
