/*
 * Robolectric tests that start the four-finger fingerprint scanner from its two callers, the
 * launcher and the Cordova plugin, and check the configuration each puts into the start intent and
 * what the plugin answers to JavaScript for every kind of result. Results travel back by claim
 * key: a response is stored in the ResultIPC singleton, the int it returns goes into the result
 * intent, and the plugin reads the response back by that key. Further tests run the capture and
 * aggregate activities, a parcel round trip of the configuration, and the SDK engine over a text
 * sampler double whose frames are posted to the main looper. Tests that change the static
 * FaceoffCustomization values put them back in finally blocks, because those values outlive a
 * single test.
 */
package com.drateria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.sc.idv.domain.FaceoffFingers;
import com.zenvonix.faceoff.fingerprint.Customization.CustomFontFamily;
import com.zenvonix.faceoff.fingerprint.Customization.CustomUI;
import com.zenvonix.faceoff.fingerprint.FingerprintConfig;
import com.zenvonix.faceoff.fingerprint.FingerprintResponse;
import com.zenvonix.faceoff.fingerprint.FingerprintScannerActivity;
import com.zenvonix.faceoff.fingerprint.FingerprintHelpers.Png;
import com.zenvonix.faceoff.fingerprint.ResultIPC;

import com.drateria.sdk.activities.BiometricsAggregateActivity;
import com.drateria.sdk.fourf.ui.FaceoffCustomization;
import com.drateria.sdk.fourf.ui.FourFUIFragment;
import com.drateria.sdk.model.biometrics.engine.BiometricsEngineState;
import com.drateria.sdk.model.biometrics.engine.IBiometricsEngine;
import com.drateria.sdk.model.biometrics.engine.IBiometricsEngineListener;
import com.drateria.sdk.model.biometrics.engine.impl.DecentralizedBiometricsEngineImpl;
import com.drateria.sdk.model.biometrics.engine.impl.ModularBiometricProcessor;
import com.drateria.sdk.model.biometrics.engine.processing.handling.BiometricOutcome;
import com.drateria.sdk.model.biometrics.engine.sampling.IBiometricSampler;
import com.drateria.sdk.model.biometrics.engine.sampling.IDetailedSamplingReadyListener;
import com.drateria.sdk.model.biometrics.engine.sampling.ISamplerErrorListener;
import com.drateria.sdk.model.biometrics.engine.sampling.ISamplingMessageListener;
import com.drateria.sdk.model.biometrics.engine.sampling.ISamplingReadyListener;
import com.drateria.sdk.model.biometrics.exception.BiometricsException;
import com.drateria.sdk.model.business.ICallback;
import com.drateria.sdk.model.data.DataHolder;
import com.drateria.sdk.model.domain.BiometricsResult;
import com.drateria.sdk.support.AbstractBiometricsActivity;
import com.zenvonix.faceoff.fingerprint.FaceoffFourFBiometricsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.bio.BioFingerprintLauncher;
import ns.StringTable;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The four-finger scanner as the IDV flow (BioFingerprintLauncher) and the Cordova plugin
 * (FingerPrintsPlugin) start it, and the scanner's own rules.
 */
@RunWith(RobolectricTestRunner.class)
public class FourFScannerTest {

    /**
     * Reads the scanner configuration out of a start intent, or null when nothing is stored under
     * key. The extras class loader is set first so that the bundle can unparcel FingerprintConfig
     * with a loader that knows the class.
     */
    private static FingerprintConfig configOf(Intent intent, String key) {
        intent.setExtrasClassLoader(FingerprintConfig.class.getClassLoader());
        return intent.getParcelableExtra(key);
    }

    @Test
    public void launcherStartsTheScannerWithEightFingersUnlessTwoThumbsAreAsked() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new BioFingerprintLauncher().launchFingerprintScanner(caller);
        // Pops the most recent startActivityForResult the shadow recorded. If nothing was started
        // it returns null, and the next line then fails with a NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(FingerprintScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(22, started.requestCode);
        FingerprintConfig config = configOf(started.intent, StringTable.get(35594));
        // No fingers extra: eight fingers, exported as WSQ with liveness, PNGs packed too.
        assertEquals(FingerprintConfig.Fingers.EIGHT_FINGERS, config.getFingers());
        assertEquals(FingerprintConfig.Mode.EXPORT_WSQ, config.getMode());
        assertTrue(config.isLiveness());
        assertTrue(config.isPackPng());

        // The launcher takes the fingers choice from the calling activity's own intent, so this
        // second caller is built with that intent. The extra holds the enum's getValue(), not the
        // enum itself.
        Intent asked = new Intent().putExtra(StringTable.get(38235), FaceoffFingers.TWO_THUMBS.getValue());
        Activity thumbs = Robolectric.buildActivity(Activity.class, asked).setup().get();
        new BioFingerprintLauncher().launchFingerprintScanner(thumbs);
        // A fresh caller is used because each shadow keeps its own queue of started activities,
        // and the first caller's queue is already empty.
        Intent second = shadowOf(thumbs).getNextStartedActivityForResult().intent;
        assertEquals(FingerprintConfig.Fingers.TWO_THUMBS, configOf(second, StringTable.get(35594)).getFingers());
    }

    @Test
    public void scannerReadsTheLaunchersConfigurationAndStopsAtItsHiddenFeatureAndTelemetryNames() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new BioFingerprintLauncher().launchFingerprintScanner(caller);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        try {
            // setup() runs create, start and resume. The expected NullPointerException comes from
            // inside that sequence, so fail() is reached only if setup returns.
            Robolectric.buildActivity(FingerprintScannerActivity.class, intent).setup();
            fail("a scan result is first reported to telemetry");
        } catch (NullPointerException expected) {
            // The scanner has its configuration. The camera feature it asks for is named by a hidden
            // string, so it reports NO_CAMERA, first to telemetry, which needs the licence key from the
            // manifest meta-data whose name is a hidden string.
            assertTrue(expected.getMessage().startsWith(StringTable.get(18813)));
        }
    }

    @Test
    public void pluginStartsTheScannerAndAnswersJavaScriptWithThePngList() throws Exception {
        FingerprintTest.Host host = new FingerprintTest.Host();
        // The arguments are the plugin's service name, the action, the callback id the answer is
        // routed to, and the argument array as JSON text. "[]" passes no arguments.
        host.plugins.exec("FingerPrintsPlugin", StringTable.get(12128), "fp1", "[]");
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(FingerprintScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        FingerprintConfig config = configOf(started.intent, StringTable.get(35594));
        assertEquals(FingerprintConfig.Fingers.EIGHT_FINGERS, config.getFingers());
        assertTrue(config.isPackPng());

        // The scanner's answer: an exported scan with its PNGs, handed over by its claim key.
        Png png = new Png();
        // Only the base64 text is asserted on below; the position code is there just to fill the
        // Png.
        png.setFingerPositionCode(2);
        png.setBinaryBase64ObjectPNG("iVBORw0K");
        List<Png> pngs = new ArrayList<>();
        pngs.add(png);
        FingerprintResponse response = new FingerprintResponse(FingerprintResponse.Response.SUCCESS_WSQ_EXPORT);
        response.setPngList(pngs);
        // The response stays in the singleton. Only the returned int crosses the intent, and the
        // plugin redeems it under the extra key used on the next line.
        int key = ResultIPC.getInstance().setFingerprintResponse(response);
        // Copying the start intent keeps its extras, and the claim key is then added to them.
        Intent result = new Intent(started.intent).putExtra(StringTable.get(35583), key);
        // The result code is the response's own code, the way the scanner would report it. The
        // request code is echoed back so that the Cordova host routes the result to the plugin
        // that started the scanner.
        host.cordova.onActivityResult(started.requestCode,
                FingerprintResponse.Response.SUCCESS_WSQ_EXPORT.getResponseCode(), result);
        PluginResult answer = host.await(1);
        // getStatus() returns an int, so it is compared with the enum's ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), answer.getStatus());
        // The OK message is JSON array text with one object per Png, whose base64 data sits under
        // binaryBase64ObjectPNG.
        JSONArray list = new JSONArray(answer.getMessage());
        assertEquals(1, list.length());
        assertEquals("iVBORw0K", list.getJSONObject(0).getString("binaryBase64ObjectPNG"));
    }

    @Test
    public void pluginReportsFailedScansMissingResultsAndUnknownActions() throws Exception {
        FingerprintTest.Host host = new FingerprintTest.Host();
        // An unknown action is answered at once with an error. The argument to await counts the
        // answers in this host, and it grows by one for each exec in this test.
        host.plugins.exec("FingerPrintsPlugin", "unknown", "fp0", "[]");
        PluginResult unknown = host.await(1);
        assertEquals(PluginResult.Status.ERROR.ordinal(), unknown.getStatus());
        // getStrMessage() gives the plain string message of an error result.
        assertEquals(StringTable.get(12129), unknown.getStrMessage());

        host.plugins.exec("FingerPrintsPlugin", StringTable.get(12128), "fp1", "[]");
        // Each scan exec starts a new scanner, so the request code is read again before each
        // result is delivered.
        int request = shadowOf(host.activity).getNextStartedActivityForResult().requestCode;
        // A scan that failed: the response's own message.
        int failed = ResultIPC.getInstance().setFingerprintResponse(
                new FingerprintResponse(FingerprintResponse.Response.NO_CAMERA));
        host.cordova.onActivityResult(request, FingerprintResponse.Response.NO_CAMERA.getResponseCode(),
                new Intent().putExtra(StringTable.get(35583), failed));
        PluginResult noCamera = host.await(2);
        assertEquals(PluginResult.Status.ERROR.ordinal(), noCamera.getStatus());
        assertEquals(FingerprintResponse.Response.NO_CAMERA.getResponseMessage(), noCamera.getStrMessage());

        // An export without PNGs is an error too.
        host.plugins.exec("FingerPrintsPlugin", StringTable.get(12128), "fp2", "[]");
        request = shadowOf(host.activity).getNextStartedActivityForResult().requestCode;
        // SUCCESS_PNG_EXPORT with setPngList never called: the code says success, but there is
        // nothing to send.
        int empty = ResultIPC.getInstance().setFingerprintResponse(
                new FingerprintResponse(FingerprintResponse.Response.SUCCESS_PNG_EXPORT));
        host.cordova.onActivityResult(request, FingerprintResponse.Response.SUCCESS_PNG_EXPORT.getResponseCode(),
                new Intent().putExtra(StringTable.get(35583), empty));
        assertEquals(StringTable.get(12131), host.await(3).getStrMessage());

        // No claim key, or one nothing was stored under.
        host.plugins.exec("FingerPrintsPlugin", StringTable.get(12128), "fp3", "[]");
        request = shadowOf(host.activity).getNextStartedActivityForResult().requestCode;
        // RESULT_CANCELED and an intent with no claim-key extra at all.
        host.cordova.onActivityResult(request, Activity.RESULT_CANCELED, new Intent());
        assertEquals(StringTable.get(12133), host.await(4).getStrMessage());
        host.plugins.exec("FingerPrintsPlugin", StringTable.get(12128), "fp4", "[]");
        request = shadowOf(host.activity).getNextStartedActivityForResult().requestCode;
        // A key that no setFingerprintResponse call in this test returned, so the lookup finds
        // nothing. It gets a different message from the missing key case above.
        host.cordova.onActivityResult(request, Activity.RESULT_CANCELED,
                new Intent().putExtra(StringTable.get(35583), 1_000_000));
        assertEquals(StringTable.get(12132), host.await(5).getStrMessage());
    }

    @Test
    public void fourFCaptureAsTheScannerRegistersItStopsAtTheSdkLicenceAndItsHiddenAppBarImage() throws Exception {
        // The scanner's configuration (here without the guidance screen), applied as the scanner
        // applies it, and the capture component it registers with the SDK, opened for export.
        FingerprintConfig config = new FingerprintConfig.Builder()
                .setFingers(FingerprintConfig.Fingers.EIGHT_FINGERS)
                .setMode(FingerprintConfig.Mode.EXPORT_WSQ)
                .setCustomUI(new CustomUI().setShowGuidanceScreen(false))
                .build();
        // apply() pushes each part of the configuration into the shared static customization that
        // the capture screens read; the font test below shows this for the font family. It has to
        // run before the capture activity is built.
        config.getCustomUI().apply();
        config.getCustomDialog().apply();
        config.getCustomFontFamily().apply();
        // The first detected component builds the capture intent for the given action. That action
        // is what makes the capture run as an export, as isExport() shows below.
        Intent intent = new FingerprintScannerActivity.BiometricConfiguration(RuntimeEnvironment.getApplication(), config)
                .detectComponents()[0].createIntent(StringTable.get(21037));
        FaceoffFourFBiometricsActivity capture = Robolectric.buildActivity(FaceoffFourFBiometricsActivity.class, intent)
                .setup().get();
        // No SDK instance passes its licence, so the base activity finishes at once.
        assertTrue(capture.isFinishing());
        assertTrue(capture.isExport());
        // False here because the configuration was built with setShowGuidanceScreen(false).
        assertFalse(capture.showInstructionScreen());
        // The screen shows on: its app-bar image id is the hidden table's value, which names no
        // drawable, so the fragment fails; the message is where the scanner's result parser reads it.
        assertTrue(capture.getSupportFragmentManager().getFragments().get(0) instanceof FourFUIFragment);
        // Integer.MIN_VALUE is the error result code the capture sets. It differs from both
        // RESULT_OK and RESULT_CANCELED, so the error path can be told apart from a normal cancel.
        assertEquals(Integer.MIN_VALUE, shadowOf(capture).getResultCode());
        assertEquals(StringTable.get(32034), shadowOf(capture).getResultIntent().getStringExtra(StringTable.get(20122)));

        // With no app-bar image the screen asks for the camera; the camera's system service is
        // named by a hidden string, so the capture ends with the camera error.
        int appBarImage = FaceoffCustomization.getAppBarBackgroundImage();
        FaceoffCustomization.setAppBarBackgroundImage(0);
        try {
            capture = Robolectric.buildActivity(FaceoffFourFBiometricsActivity.class, intent).setup().get();
            // The screen asks for its permission on start. Robolectric records the request but
            // delivers no answer, so the test grants it and calls back itself.
            ShadowActivity.PermissionsRequest asked = shadowOf(capture).getLastRequestedPermission();
            assertNotNull(asked);
            shadowOf(capture.getApplication()).grantPermissions(asked.requestedPermissions);
            // Zero is PackageManager.PERMISSION_GRANTED, so the activity sees its one requested
            // permission as granted.
            capture.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
            // Runs the camera work the grant posted to the main looper. The result is only set
            // after this has run.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Integer.MIN_VALUE, shadowOf(capture).getResultCode());
            assertTrue(shadowOf(capture).getResultIntent().getStringExtra(StringTable.get(20122)).contains("CameraManager"));
        } finally {
            FaceoffCustomization.setAppBarBackgroundImage(appBarImage);
        }
    }

    @Test
    public void scannerConfigurationsFontsReachTheCaptureScreensThroughItsParcel() throws Exception {
        FingerprintConfig config = new FingerprintConfig.Builder()
                .setCustomFontFamily(new CustomFontFamily(11, 12, 13)).build();
        // Writing and reading back a Parcel is the same path the configuration takes inside the
        // scanner's start intent.
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // The read must start at offset 0. Otherwise createFromParcel would begin at the end of
        // the written data.
        parcel.setDataPosition(0);
        try {
            FingerprintConfig.CREATOR.createFromParcel(parcel).getCustomFontFamily().apply();
            assertEquals(11, FaceoffCustomization.getCustomFontRegular());
            assertEquals(12, FaceoffCustomization.getCustomFontBold());
            assertEquals(13, FaceoffCustomization.getCustomFontSemiBold());
        } finally {
            parcel.recycle();
            // Resets the static fonts to 0 so that no later test sees 11, 12 and 13.
            FaceoffCustomization.setCustomFont(0, 0, 0);
        }
    }

    @Test
    public void aggregateCancelsAnAbortAndStopsAtTheSdkLicenceForAnExport() throws Exception {
        // The intents VeridiumSDKImpl.abort() and export(component) build for the scanner's model tag.
        Intent abort = new Intent(StringTable.get(21032)).putExtra(StringTable.get(12152), StringTable.get(8276))
                .setClass(RuntimeEnvironment.getApplication(), BiometricsAggregateActivity.class);
        BiometricsAggregateActivity aborted = Robolectric.buildActivity(BiometricsAggregateActivity.class, abort)
                .setup().get();
        assertTrue(aborted.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(aborted).getResultCode());

        // The copy keeps the model-tag extra and the target class, changes only the action, and
        // adds the one-element array of component names.
        Intent export = new Intent(abort).setAction(StringTable.get(21037))
                .putExtra(StringTable.get(12168), new String[] {StringTable.get(8358)});
        BiometricsAggregateActivity refused = Robolectric.buildActivity(BiometricsAggregateActivity.class, export)
                .setup().get();
        // Integer.MIN_VALUE again, the error code, rather than RESULT_CANCELED as for the abort.
        assertEquals(Integer.MIN_VALUE, shadowOf(refused).getResultCode());
        // Nothing was started, so the aggregate refuses the export before it hands over to any
        // capture component.
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void aggregateCancelsAnAbortWithoutExtras() throws Exception {
        // abort() of an SDK without a tag: the intent carries no extras.
        Intent abort = new Intent(StringTable.get(21032))
                .setClass(RuntimeEnvironment.getApplication(), BiometricsAggregateActivity.class);
        BiometricsAggregateActivity aborted = Robolectric.buildActivity(BiometricsAggregateActivity.class, abort)
                .setup().get();
        assertTrue(aborted.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(aborted).getResultCode());
    }

    /** A sampler handing out text frames: basic ones, and detailed ones of the detected subject (a test double of a camera). */
    static final class TextSampler implements IBiometricSampler<String, String>, ISamplingMessageListener {
        /**
         * Frames are counted when the posted frame runs, not when it is asked for, so they are
         * named frame1, frame2 and so on in delivery order.
         */
        int frames;
        /**
         * Set only by uninit(), which lets a test check that the engine released its sampler.
         */
        boolean released;

        /**
         * Left empty: this double never reports an error, so the listener is not kept.
         */
        @Override
        public void init(ISamplerErrorListener samplerErrorListener) {
        }

        @Override
        public void startSampling(ISamplingReadyListener<String> samplingListener) {
            // Frames come from the camera's thread (here the main looper), not within the request.
            android.os.Handler camera = new android.os.Handler(Looper.getMainLooper());
            // Each request for a sample posts exactly one frame. Delivery therefore waits for the
            // main looper to be idled, and the engine never receives a frame inside its own
            // request call.
            samplingListener.onSamplingReady(listener -> camera.post(() -> listener.onSampleAvailable("frame" + (++frames))));
        }

        @Override
        public void startDetailedSampling(IDetailedSamplingReadyListener<String, String> samplingListener) {
            // Detailed samples are answered at once and built from the detected subject. For the
            // subject "hand" that gives "hand-detail", the value the engine test later finds in
            // DataHolder.
            samplingListener.onSamplingReady((subject, listener) -> listener.onSampleAvailable(subject + "-detail"));
        }

        @Override
        public void uninit() {
            released = true;
        }
    }

    /** An activity running the SDK's engine over the text sampler. */
    public static class TextBiometricsActivity extends AbstractBiometricsActivity<String, String> {
        /**
         * One sampler per activity and always the same instance, so the test can read frames and
         * released from it after the engine has run.
         */
        final TextSampler sampler = new TextSampler();
        /**
         * Set by the test after setup and before startBiometricsProcess, since
         * configureBiometricEngine adds whatever this field holds at that moment.
         */
        ModularBiometricProcessor<String, String> processor;

        @Override
        public IBiometricSampler<String, String> createBiometricSampler() {
            return sampler;
        }

        @Override
        public void configureBiometricEngine(IBiometricsEngine<String, String> biometricsEngine) {
            biometricsEngine.addProcessors(processor);
        }

        @Override
        public boolean isAutoStartEnabled() {
            return true;
        }
    }

    /**
     * Polls done and idles the main looper on each pass, because the sampler's frames and the
     * engine's callbacks are posted there. The 20 ms sleep lets other threads progress. After
     * 30000 ms it throws an AssertionError, and a final idle runs anything posted after the
     * condition became true.
     */
    private static void runLoopers(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void engineDetectsTheSubjectDigestsItAndHandsTheTemplateToTheCaller() throws Exception {
        TextBiometricsActivity activity = Robolectric.buildActivity(TextBiometricsActivity.class).setup().get();
        // No SDK instance passes its licence: the base activity finishes at once, with no result.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The engine, started all the same, runs to its result. The subject shows from the third frame on.
        ModularBiometricProcessor<String, String> processor = new ModularBiometricProcessor<>("text", 5000, 1, 2, false);
        // frame1 and frame2 give no subject and frame3 gives "hand", so at least three frames must
        // be delivered before anything is detected.
        processor.setSubjectDetector(sample -> sample.equals("frame1") || sample.equals("frame2") ? null : "hand");
        processor.setSampleDigest(String::getBytes);
        // The outcome is a success only when exactly one result was gathered, which matches the
        // one sample required.
        processor.setResultHandler(result -> new BiometricOutcome(result.count() == 1, 0, "handled"));
        activity.processor = processor;
        // The activity itself is passed as listener, so the engine's success becomes its
        // RESULT_OK.
        activity.startBiometricsProcess(activity);
        runLoopers(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.sampler.frames >= 3);
        // The stored template is the digest of the detailed sample "hand-detail", not of frame3,
        // so the digest is applied to the detailed sample.
        assertEquals("hand-detail", new String(DataHolder.getInstance().getDataList().get("text")[0]));
        assertTrue(activity.sampler.released);
        try {
            // The sampling control was already used by this run, so a second call throws instead
            // of starting sampling again.
            activity.startPreviewProcessing();
            fail("the sampling control fires once");
        } catch (IllegalStateException expected) {
            // used already
        }
    }

    @Test
    public void cancelBeforeTheEngineStartsIsReportedAsCancelled() throws Exception {
        TextBiometricsActivity activity = Robolectric.buildActivity(TextBiometricsActivity.class).setup().get();
        AtomicReference<String> outcome = new AtomicReference<>();
        activity.startBiometricsProcess(new IBiometricsEngineListener<String>() {
            // The control is never called here, so no sampling starts.
            @Override public void onSamplingReady(ICallback control) { }
            @Override public void onComplete(Map<String, BiometricsResult<String>> result) { outcome.set("complete"); }
            @Override public void onFailure(int code, String message) { outcome.set("failure"); }
            @Override public void onError(int code, String message) { outcome.set("error"); }
            @Override public void onCancelled() { outcome.set("cancelled"); }
            @Override public void onTimeout() { outcome.set("timeout"); }
        });
        // Cancelled before the posted start runs.
        activity.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancelled", outcome.get());
    }

    @Test
    public void engineReportsAFailedOutcomeAndAMissingDetectorToItsListener() throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        IBiometricsEngineListener<String> listener = new IBiometricsEngineListener<String>() {
            @Override
            public void onSamplingReady(ICallback takePreviewSampleControl) {
                // Calling the control at once is what starts sampling. Without it the engine would
                // wait and the polling below would time out.
                takePreviewSampleControl.call();
            }

            @Override
            public void onComplete(Map<String, BiometricsResult<String>> result) {
                outcome.set("complete");
            }

            @Override
            public void onFailure(int code, String message) {
                outcome.set("failure " + code + " " + message);
            }

            @Override
            public void onError(int code, String message) {
                outcome.set("error " + code);
            }

            @Override
            public void onCancelled() {
                outcome.set("cancelled");
            }

            @Override
            public void onTimeout() {
                outcome.set("timeout");
            }
        };
        // The matcher refuses the capture: a failure with the matcher's code and message, not an error.
        DecentralizedBiometricsEngineImpl<String, String> refused = new DecentralizedBiometricsEngineImpl<>();
        ModularBiometricProcessor<String, String> matcher = new ModularBiometricProcessor<>("text", 5000, 1, 2, false);
        matcher.setSubjectDetector(sample -> "hand");
        matcher.setSampleDigest(String::getBytes);
        // A refusal with code 213 and the message "no match", so the assertion below can tell that
        // both reached onFailure.
        matcher.setResultHandler(result -> new BiometricOutcome(false, 213, "no match"));
        refused.addProcessors(matcher);
        // TextSampler::new is the sampler factory, so each engine gets its own new sampler.
        refused.start(TextSampler::new, listener);
        runLoopers(() -> outcome.get() != null);
        assertEquals("failure 213 no match", outcome.get());
        // A refused match leaves the engine STOPPED, unlike the ERROR state that a processing
        // error leads to below.
        assertTrue(refused.isInState(BiometricsEngineState.STOPPED));

        // No subject detector: an engine error with that code.
        outcome.set(null);
        DecentralizedBiometricsEngineImpl<String, String> broken = new DecentralizedBiometricsEngineImpl<>();
        // Neither a detector nor a digest is set, so the first detection fails.
        broken.addProcessors(new ModularBiometricProcessor<String, String>("text", 5000, 1, 2, false));
        broken.start(TextSampler::new, listener);
        runLoopers(() -> outcome.get() != null);
        assertEquals("error 4", outcome.get());
        assertTrue(broken.isInState(BiometricsEngineState.ERROR));

        // An engine needs a listener and at least one processor.
        try {
            // A null listener is refused at once by start() with a BiometricsException, before any
            // sampler is created.
            new DecentralizedBiometricsEngineImpl<String, String>().start(TextSampler::new, null);
            fail("no listener");
        } catch (BiometricsException expected) {
            // refused
        }
        try {
            // An empty varargs list is refused with an IllegalArgumentException.
            new DecentralizedBiometricsEngineImpl<String, String>().addProcessors();
            fail("no processors");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }

    @Test
    public void processorCountsSamplesAndStopsAfterTheAllowedRetries() throws Exception {
        try {
            new ModularBiometricProcessor<String, String>("text", 4999, 1, 0, false);
            fail("a timeout under five seconds is refused");
        } catch (IllegalArgumentException expected) {
            // refused
        }
        // Two samples are needed and no retries are allowed.
        ModularBiometricProcessor<String, String> processor = new ModularBiometricProcessor<>("text", 5000, 2, 0, false);
        processor.setSubjectDetector(sample -> "hand");
        // Only the samples marked good give a template.
        processor.setSampleDigest(sample -> sample.startsWith("good") ? sample.getBytes() : null);
        // init() comes before any detection or processing, and uninit() is called at the end.
        processor.init();
        assertEquals("hand", processor.detectSubject("frame"));
        // The first good sample leaves the processor one short of its two, so it answers false.
        // The second answers true, and two results are counted.
        assertFalse("one of two samples", processor.processSample("good1"));
        assertTrue(processor.processSample("good2"));
        assertEquals(2, processor.getResults().count());

        ModularBiometricProcessor<String, String> strict = new ModularBiometricProcessor<>("text", 5000, 1, 0, false);
        strict.setSubjectDetector(sample -> "hand");
        // Every sample yields no template, so the single sample is used up without a result.
        strict.setSampleDigest(sample -> null);
        strict.init();
        assertFalse(strict.processSample("bad"));
        try {
            // With 0 retries, the detection after a failed sample throws error code 7.
            strict.detectSubject("frame");
            fail("no retries left");
        } catch (BiometricsException expected) {
            assertEquals(7, expected.getErrorCode());
        }
        strict.uninit();
        processor.uninit();
    }

    @Test
    public void processorReportsADigestFailureWithoutCauseOnTheNextDetection() throws Exception {
        // No digest set: the digest fails with code 6 and no cause.
        ModularBiometricProcessor<String, String> processor = new ModularBiometricProcessor<>("text", 5000, 1, 2, false);
        processor.setSubjectDetector(sample -> "hand");
        processor.init();
        // processSample only answers false here. The error is raised by the next detectSubject
        // call.
        assertFalse(processor.processSample("frame1"));
        try {
            processor.detectSubject("frame2");
            fail("the failed digest is reported");
        } catch (BiometricsException expected) {
            assertEquals(6, expected.getErrorCode());
        }
        processor.uninit();
    }
}
