/*
 * Robolectric tests cover several layers. A Cordova host built from config.xml, with a proxied
 * CordovaWebView that records each PluginResult, drives the fleck plugin and its scanner activity.
 * Other tests cover the secure-storage content provider, the finger selector and SDK licence
 * check, result handlers chained over an in-memory template store, and the Feistel CBC stream. The
 * USB fingerprint drivers run against shadows that play the USB connection and the native engines.
 * Shared static state is reset where tests set it up: ShadowSensorConnection's request list and
 * byte count and UsbTransport's manager and device in plugSensor, and SecureStorageProvider's
 * context in a finally block.
 */
package com.drateria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import app.usb.device.UsbTransport;

import com.drateria.sdk.VeridiumSDK;
import com.drateria.sdk.defaults.biometricsettingsdefaultui.BiometricSettingsFragment;
import com.drateria.sdk.fingerselector.FingerSelectionActivity;
import com.drateria.sdk.licensing.exception.LicenseException;
import com.drateria.sdk.model.BaseVeridiumSDKModel;
import com.drateria.sdk.model.biometrics.engine.processing.handling.BiometricOutcome;
import com.drateria.sdk.model.biometrics.engine.processing.handling.impl.AuthenticationHandler;
import com.drateria.sdk.model.biometrics.engine.processing.handling.impl.ChainedHandler;
import com.drateria.sdk.model.biometrics.engine.processing.handling.impl.PersistEnrollmentHandler;
import com.drateria.sdk.model.biometrics.engine.processing.matching.LocalBiometricMatcher;
import com.drateria.sdk.model.biometrics.persistence.impl.BytesTemplatesStorage;
import com.drateria.sdk.model.biometrics.results.BiometricResultsParser;
import com.drateria.sdk.model.biometrics.results.handling.CacheResultsHandler;
import com.drateria.sdk.model.biometrics.results.handling.IBiometricResultsHandler;
import com.drateria.sdk.model.data.DataHolder;
import com.drateria.sdk.model.data.persistence.impl.InMemoryKVStore;
import com.drateria.sdk.model.data.persistence.impl.InMemoryKVStoreFactory;
import com.drateria.sdk.model.exception.SDKInitializationException;
import com.drateria.sdk.model.domain.BiometricsResult;
import com.elneria.prepaid.FeistelCipher;
import com.elneria.prepaid.FeistelInputStream;
import com.elneria.prepaid.R;
import com.elneria.prepaid.fleckBiometric.CustomSurfaceView2;
import com.elneria.prepaid.utils.ResponseData;
import com.zenvonix.faceoff.fingerprint.SecureStorage.SecurePrefs;
import com.zenvonix.faceoff.fingerprint.SecureStorage.SecureStorageException;
import com.zenvonix.faceoff.fingerprint.SecureStorage.SecureStorageProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ns.StringTable;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.apache.cordova.fleck.BiometricActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import ValdaTor.Driver.FakeDetectFdu06;
import ValdaTor.Driver.Fdu06ISensor;
import ValdaTor.Driver.Fdu07ISensor;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    /** A Cordova host as PGMultiViewActivity builds it: the plugins of res/xml/config.xml. */
    static final class Host {
        /**
         * A started AppCompatActivity gives the plugins a real context and a shadow that records
         * permission requests and activities started for results.
         */
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(activity);
        final List<PluginResult> results = new ArrayList<>();
        final PluginManager plugins;

        Host() {
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(activity);
            CordovaPreferences preferences = parser.getPreferences();
            // The web view must exist before the PluginManager that needs it, so the manager is
            // passed back through this one-slot array and filled in once it is built.
            PluginManager[] holder = new PluginManager[1];
            CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {CordovaWebView.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "sendPluginResult":
                                // Plugins can answer from background threads while await reads the
                                // list, so both sides lock on results.
                                synchronized (results) {
                                    results.add((PluginResult) args[0]);
                                }
                                return null;
                            case "getContext":
                                return activity;
                            case "getPreferences":
                                return preferences;
                            case "getPluginManager":
                                // Returns null until the manager is built and stored just below.
                                return holder[0];
                            default:
                                Class<?> type = method.getReturnType();
                                // Boolean methods get false because a proxy cannot return null for
                                // a primitive boolean. Calls that return objects get null, and
                                // calls with no result are ignored.
                                return type == boolean.class ? Boolean.FALSE : null;
                        }
                    });
            plugins = new PluginManager(webView, cordova, parser.getPluginEntries());
            holder[0] = plugins;
            // Gives the Cordova interface its plugin manager, which it needs to route permission
            // and activity results back to plugins.
            cordova.onCordovaInit(plugins);
        }

        /** Waits for the n-th answer sent to JavaScript (from 1) and returns it. */
        PluginResult await(int n) throws InterruptedException {
            // Polls up to 100 times, idling the main looper and sleeping 50 ms each time, so it
            // waits about 5 s before throwing.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                synchronized (results) {
                    if (results.size() >= n) {
                        // Checks that no more than n answers arrived: await(1) fails if two
                        // results were already sent.
                        assertEquals(n, results.size());
                        return results.get(n - 1);
                    }
                }
                Thread.sleep(50);
            }
            throw new AssertionError("no answer " + n);
        }
    }

    /** Sends the fleck capture action as the JavaScript bridge does; the user grants what it asks for. */
    private static Intent startFleckCapture(Host host) throws Exception {
        // Calls the action with callback id "fleck1" and a single integer argument 2, which
        // reappears below as the intent extra.
        host.plugins.exec("FleckPlugin", StringTable.get(37065), "fleck1", "[2]");
        ShadowActivity.PermissionsRequest asked = shadowOf(host.activity).getLastRequestedPermission();
        assertNotNull("the plugin asks for the camera before it opens the scanner", asked);
        // The grant is recorded at application level so the plugin's own permission check passes
        // when the result arrives.
        shadowOf(host.activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // The grant comes back to the plugin, which checks the permission it asked for and goes on.
        host.cordova.onRequestPermissionResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The plugin starts the scanner for a result; the scanner's answer is handed back later
        // through onActivityResult.
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(BiometricActivity.class.getName(), started.intent.getComponent().getClassName());
        // A default of 0 means a missing extra fails here, since the finger passed in was 2.
        assertEquals(2, started.intent.getIntExtra(StringTable.get(37057), 0));
        return started.intent;
    }

    @Test
    public void fleckPluginOpensTheScannerAndReturnsItsResultToJavaScript() throws Exception {
        Host host = new Host();
        Intent intent = startFleckCapture(host);

        // Builds the scanner from the exact intent the plugin sent, so it sees the same extras.
        BiometricActivity scanner = Robolectric.buildActivity(BiometricActivity.class, intent).setup().get();
        // The user leaves through the back button and confirms: the scanner answers a skipped capture.
        scanner.findViewById(R.id.button_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.PositiveButton).performClick();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // Hands the scanner's result code and intent to the Cordova interface, which delivers them
        // to the plugin that launched the scanner.
        host.cordova.onActivityResult(991, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        PluginResult result = host.await(1);
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        JSONObject json = new JSONObject(result.getMessage());
        // The JSON holds a false flag and the default message of a new ResponseData, which the
        // scanner answers for a skipped capture.
        assertFalse(json.getBoolean(StringTable.get(3201)));
        assertEquals(new ResponseData().msg, json.getString(StringTable.get(3204)));
    }

    @Test
    public void fleckPluginRejectsANonIntegerFingerAndACancelledScan() throws Exception {
        Host host = new Host();
        startFleckCapture(host);
        // A finger given as text is refused.
        host.plugins.exec("FleckPlugin", StringTable.get(37065), "fleck2", "[\"2\"]");
        PluginResult rejected = host.await(1);
        assertEquals(PluginResult.Status.ERROR.ordinal(), rejected.getStatus());
        assertEquals(StringTable.get(37056), rejected.getStrMessage());
        // A new call replaces the callback; the scanner started before comes back cancelled.
        host.plugins.exec("FleckPlugin", StringTable.get(37065), "fleck3", "[3]");
        // The null intent with RESULT_CANCELED is handled by the callback of the latest call,
        // which becomes the second answer.
        host.cordova.onActivityResult(991, Activity.RESULT_CANCELED, null);
        PluginResult cancelled = host.await(2);
        assertEquals(PluginResult.Status.ERROR.ordinal(), cancelled.getStatus());
        assertEquals(StringTable.get(37067), cancelled.getStrMessage());
    }

    @Test
    public void fleckCaptureChecksARidgedFrameAndStopsAtTheHiddenResultClasses() throws Exception {
        Host host = new Host();
        BiometricActivity scanner = Robolectric.buildActivity(BiometricActivity.class, startFleckCapture(host))
                .setup().get();
        // The scanner makes its own permission request after startup; granting it and replaying
        // the result with request code 1 lets it start the camera.
        String[] asked = shadowOf(scanner).getLastRequestedPermission().requestedPermissions;
        shadowOf(scanner.getApplication()).grantPermissions(asked);
        scanner.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        CustomSurfaceView2 camera = scanner.findViewById(R.id.fleck_camera);
        assertTrue("the loader callback starts the camera", camera.isEnabled());

        // A dark frame is below the quality threshold and is not checked.
        camera.deliver(new Mat(4, 4, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, camera.getVisibility());

        // A bright frame with ridges across it (stripes two pixels wide) is checked for a finger.
        Mat ridged = new Mat(16, 16, 1);
        byte[] pixels = new byte[16 * 16];
        for (int i = 0; i < pixels.length; i++) {
            // Each 16-pixel row repeats the pattern 255, 255, 160, 160, which gives vertical
            // stripes two pixels wide, all bright enough to be checked.
            pixels[i] = (byte) (i % 4 < 2 ? 0xff : 0xa0);
        }
        ridged.put(0, 0, pixels);
        camera.deliver(ridged);
        try {
            // The finger check runs on background work whose results are posted to the main
            // looper, so the idling here is where the NoClassDefFoundError surfaces, within at
            // most 30 seconds.
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // An AssertionError from fail is not caught by the handlers below, so reaching this
            // line fails the test.
            fail("the result needs the classes named in the hidden string table");
        } catch (NoClassDefFoundError expected) {
            // The encrypted answer is built with classes whose names are hidden strings.
            assertTrue(expected.getCause() instanceof ClassNotFoundException);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void fleckScannerStartedOnTheGrantStopsItsCameraWhenDestroyed() throws Exception {
        ActivityController<BiometricActivity> controller =
                Robolectric.buildActivity(BiometricActivity.class, startFleckCapture(new Host())).setup();
        BiometricActivity scanner = controller.get();
        String[] asked = shadowOf(scanner).getLastRequestedPermission().requestedPermissions;
        shadowOf(scanner.getApplication()).grantPermissions(asked);
        scanner.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        CustomSurfaceView2 camera = scanner.findViewById(R.id.fleck_camera);
        assertTrue(camera.isEnabled());
        controller.pause().stop().destroy();
        assertFalse("the scanner releases the camera", camera.isEnabled());
    }

    @Test
    public void secureStorageProviderSetsTheContextAndStopsAtItsHiddenSeedCharsetAndKeyStoreType() throws Exception {
        // Declared in the manifest, not exported: Android creates it before the application.
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.sc.retail.scmobile.securestorage", 0);
        assertEquals(SecureStorageProvider.class.getName(), info.name);
        assertFalse(info.exported);
        try {
            try {
                Robolectric.buildContentProvider(SecureStorageProvider.class).create(info);
                fail("the entropy seed is encoded with a charset named by a hidden string");
            } catch (ExceptionInInitializerError expected) {
                assertEquals(StringTable.get(1944), expected.getCause().getMessage());
            } catch (NoClassDefFoundError again) {
                // A second touch in the same sandbox finds the class's initialization failed before.
                assertTrue(again.getMessage().endsWith(".SecureStorage.EntropyHelper"));
            }
            // The context was set before: nothing is stored yet, and a secret is not written, as the
            // key store type is a hidden string.
            assertEquals("none", SecurePrefs.getSecret("licence", "none"));
            try {
                SecurePrefs.putSecret("licence", "data");
                fail("no key store of a hidden type");
            } catch (SecureStorageException expected) {
                // The write fails with the KEYSTORE_EXCEPTION code, not some other error.
                assertEquals(SecureStorageException.ErrorCode.KEYSTORE_EXCEPTION, expected.getErrorCode());
            }
        } finally {
            // contextRef is static; clearing it stops this application's context from reaching
            // later tests.
            ReflectionHelpers.setStaticField(SecureStorageProvider.class, "contextRef", null);
        }
    }

    @Test
    public void fingerSelectionAnswersTheScannerAndTheSettingsScreenNeedsALicensedSdk() throws Exception {
        // The scanner starts the selection for individual fingers and goes on only on this answer.
        FingerSelectionActivity selection = Robolectric.buildActivity(FingerSelectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        selection.findViewById(com.drateria.sdk.fingerselector.R.id.finger_selector_button_finish).performClick();
        assertTrue(selection.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        // The finish button returns RESULT_OK with a boolean extra set to true; the cancel button
        // below returns RESULT_CANCELED.
        assertTrue(shadowOf(selection).getResultIntent().getBooleanExtra(StringTable.get(35591), false));
        FingerSelectionActivity cancelled = Robolectric.buildActivity(FingerSelectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        cancelled.findViewById(com.drateria.sdk.fingerselector.R.id.finger_selector_button_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        // The settings screen lists the SDK's authenticators; an unlicensed SDK gives it none.
        android.content.Context context = selection.getApplicationContext();
        try {
            // The model returns no configuration and no licence, and init refuses it with
            // SDKInitializationException.
            VeridiumSDK.init(context, tag -> new BaseVeridiumSDKModel(tag, context, new InMemoryKVStoreFactory()) {
                @Override
                public com.drateria.sdk.model.biometrics.config.IConfiguration getConfiguration() {
                    return null;
                }

                @Override
                public String getLicense() {
                    return null;
                }
            });
            fail("the SDK starts only with a verified licence");
        } catch (SDKInitializationException expected) {
            // the licence check stays in force
        }
        try {
            // With init refused there is no singleton, and asking for one throws LicenseException.
            VeridiumSDK.getSingleton();
            fail("no SDK instance without a licence");
        } catch (LicenseException expected) {
            // refused
        }
        try {
            // The fragment constructor asks the SDK for its authenticators; with no SDK instance
            // this ends in a NullPointerException.
            new BiometricSettingsFragment();
            fail("the settings screen is made only with a licensed SDK");
        } catch (NullPointerException expected) {
            // the constructor asks the SDK it could not get for its authenticators
        }
    }

    @Test
    public void resultHandlersCacheEnrolAndAuthenticateAgainstTheStoredTemplates() throws Exception {
        // Templates for "user-1" are kept in an in-memory store, so enrolment can be read back
        // through restore() in the same test.
        BytesTemplatesStorage storage = new BytesTemplatesStorage("user-1", new InMemoryKVStore());
        CacheResultsHandler<String> cache = new CacheResultsHandler<>();
        // The chain hands a result to the cache first and then to the persisting handler; a
        // failure at the cache stops it there.
        ChainedHandler<String, byte[]> enrol = new ChainedHandler<String, byte[]>()
                .addSuccessor(cache)
                .addSuccessor(new PersistEnrollmentHandler<String>(storage));

        // An empty result stops the chain at the cache: nothing is enrolled.
        BiometricOutcome empty = enrol.handleResult(new BiometricsResult<String>("user-1"));
        assertFalse(empty.getSuccess());
        assertEquals(187, empty.getCode());
        assertFalse(storage.isEnrolled());

        BiometricsResult<String> capture = new BiometricsResult<>("user-1");
        capture.addResult("left hand", new byte[] {1, 2, 3});
        assertTrue(enrol.handleResult(capture).getSuccess());
        assertTrue(storage.isEnrolled());
        assertArrayEquals(new byte[] {1, 2, 3}, storage.restore()[0]);
        // The cache holds exactly one result for "user-1" after the successful enrolment.
        assertEquals(1, cache.countResults("user-1"));

        LocalBiometricMatcher matcher = new LocalBiometricMatcher() {
            @Override
            public boolean matchBiometrics(byte[][] enrolled, BiometricsResult<?> result) {
                // The matcher accepts only if there are enrolled templates and the first one
                // equals the first output byte for byte.
                return enrolled != null && java.util.Arrays.equals(enrolled[0], result.getOutputs()[0]);
            }
        };
        // The matcher reads the enrolled templates from the same store the enrolment wrote, so
        // authentication sees {1, 2, 3}.
        matcher.setTemplatedProvider(storage::restore);
        AuthenticationHandler<String> authenticate = new AuthenticationHandler<>(matcher);
        BiometricsResult<String> same = new BiometricsResult<>("user-1");
        same.addResult("left hand", new byte[] {1, 2, 3});
        assertTrue(authenticate.handleResult(same).getSuccess());
        BiometricsResult<String> other = new BiometricsResult<>("user-1");
        other.addResult("left hand", new byte[] {9, 9, 9});
        BiometricOutcome refused = authenticate.handleResult(other);
        assertFalse(refused.getSuccess());
        // Different bytes fail the match, and the handler reports code 213.
        assertEquals(213, refused.getCode());
    }

    @Test
    public void resultsParserHandsTheHeldTemplatesToTheCaller() {
        // DataHolder is a singleton, and the parser takes the templates it holds, not anything
        // from the intent, which is empty here.
        DataHolder.getInstance().setDataForBiometricUID("fourf", new byte[][] {{7}});
        java.util.concurrent.atomic.AtomicReference<Object> got = new java.util.concurrent.atomic.AtomicReference<>();
        IBiometricResultsHandler handler = new IBiometricResultsHandler() {
            @Override
            public void handleSuccess(java.util.Map<String, byte[][]> results) {
                got.set(results);
            }

            @Override
            public void handleFailure() {
                got.set("failure");
            }

            @Override
            public void handleError(String message) {
                got.set(message);
            }

            @Override
            public void handleCancellation() {
                got.set("cancelled");
            }
        };
        BiometricResultsParser.parse(Activity.RESULT_OK, new Intent(), handler);
        // The parser posts its callback to the main looper, so the result is set only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[] {7}, ((java.util.Map<String, byte[][]>) got.get()).get("fourf")[0]);
        // RESULT_CANCELED with a null intent leads to handleCancellation.
        BiometricResultsParser.parse(Activity.RESULT_CANCELED, null, handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancelled", got.get());
    }

    @Test
    public void feistelStreamDecryptsChainedBlocksAndDropsThePadding() throws Exception {
        int rounds = 16;
        // The key array holds rounds + 2 subkeys followed by four 256-entry boxes: 18 + 1024 =
        // 1042 ints for 16 rounds.
        int[] keyData = new int[rounds + 2 + 4 * 256];
        for (int i = 0; i < keyData.length; i++) {
            // Any varied fill works as key material; int multiplication simply wraps on overflow.
            keyData[i] = i * 0x9E3779B1 + 7;
        }
        int[] subkeys = new int[rounds + 2];
        System.arraycopy(keyData, 0, subkeys, 0, subkeys.length);
        int[][] boxes = new int[4][256];
        for (int b = 0; b < 4; b++) {
            System.arraycopy(keyData, subkeys.length + b * 256, boxes[b], 0, 256);
        }
        byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] plain = "fleck-template".getBytes("UTF-8");
        // PKCS-style padding to whole blocks, then CBC encryption with the same Feistel rounds.
        int pad = 8 - plain.length % 8;
        byte[] padded = java.util.Arrays.copyOf(plain, plain.length + pad);
        for (int i = plain.length; i < padded.length; i++) {
            padded[i] = (byte) pad;
        }
        ByteArrayOutputStream cipher = new ByteArrayOutputStream();
        byte[] chain = iv.clone();
        int[] out = new int[2];
        // In CBC each plaintext block is XORed with the previous ciphertext block, or with the IV
        // for the first block, before the rounds, and its output becomes the next chain value.
        for (int at = 0; at < padded.length; at += 8) {
            byte[] block = new byte[8];
            for (int i = 0; i < 8; i++) {
                block[i] = (byte) (padded[at + i] ^ chain[i]);
            }
            FeistelCipher.transform(word(block, 0), word(block, 4), true, rounds, subkeys, boxes, out);
            byte[] enc = new byte[8];
            put(enc, 0, out[0]);
            put(enc, 4, out[1]);
            cipher.write(enc);
            chain = enc;
        }
        FeistelInputStream in = new FeistelInputStream(new ByteArrayInputStream(cipher.toByteArray()), keyData, iv,
                rounds, true, 2);
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        int b;
        // Reads one byte at a time until -1, so the stream itself must remove the padding for the
        // result to equal the unpadded text.
        while ((b = in.read()) != -1) {
            back.write(b);
        }
        assertArrayEquals(plain, back.toByteArray());
    }

    /** The fingerprint sensor behind the USB connection: a calibration block and a frame stream. */
    @Implements(UsbDeviceConnection.class)
    public static class ShadowSensorConnection extends ShadowUsbDeviceConnection {
        /**
         * Returned for the calibration read; the tests expect it to give a 16x8 capture window
         * (bytes 5 and 7) and a start gain of 80 (the last byte).
         */
        static final byte[] CALIBRATION = {0, 0, 0, 0, 0, 16, 0, 8, 0, 30, 0, 80};
        /** The device descriptor: bytes 12 and 13 are the revision 0x0180, low byte first. */
        static final byte[] DESCRIPTOR = {18, 1, 0, 2, 0, 0, 0, 64, 0x62, 0x11, 0x01, 0x22, (byte) 0x80, 0x01, 1, 2, 3, 1};
        /**
         * Static, so it records every control request across tests; plugSensor clears it along
         * with bulkBytes.
         */
        static final List<Integer> requests = new ArrayList<>();
        static int bulkBytes;

        @Implementation
        @Override
        protected int controlTransfer(int type, int request, int value, int index, byte[] buf, int length, int timeout) {
            requests.add(request);
            // Request 0x08 at index 0x2000 is the calibration read, and request 0x06 is the
            // standard USB GET_DESCRIPTOR request. Math.min keeps a short request from copying
            // past what was asked.
            if (request == 0x08 && index == 0x2000) {
                System.arraycopy(CALIBRATION, 0, buf, 0, Math.min(length, CALIBRATION.length));
            }
            if (request == 0x06) {
                System.arraycopy(DESCRIPTOR, 0, buf, 0, Math.min(length, DESCRIPTOR.length));
            }
            // Every control transfer reports full success, whatever the request.
            return length;
        }

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            for (int i = 0; i < length; i++) {
                // Byte i of each transfer holds i cast to a byte, so a raw 16-wide frame row r
                // holds the values r*16 to r*16+15 in order.
                buffer[i] = (byte) i;
            }
            bulkBytes += length;
            return length;
        }
    }

    /** The driver's native engine: brightness level n has exposure 10 * n. */
    @Implements(Fdu06ISensor.class)
    public static class ShadowFdu06Engine {
        @Implementation
        protected boolean jniBrightnessUtilGetBrightnessRange(int base, int step, int timeout, int count, int[] table) {
            // Fills the whole table so level n maps to exposure 10 * n: brightness 50 gives the
            // 500 the tests expect, 20 gives 200 and 70 gives 700.
            for (int i = 0; i < table.length; i++) {
                table[i] = 10 * i;
            }
            return true;
        }
    }

    /** The Fdu07 driver's native engine: brightness level n has exposure 10 * n. */
    @Implements(Fdu07ISensor.class)
    public static class ShadowFdu07Engine {
        @Implementation
        protected boolean jniBrightnessUtilGetBrightnessRange(int x, int y, int captureTime, int limit, int[] range) {
            for (int i = 0; i < range.length; i++) {
                range[i] = 10 * i;
            }
            return true;
        }
    }

    /** The fake-finger engine: the check level and the verdict the test sets. */
    @Implements(FakeDetectFdu06.class)
    public static class ShadowFakeEngine {
        /**
         * Static fields set by the tests and read by the engine calls below; they keep their
         * values between tests.
         */
        static int level;
        static boolean fake;

        @Implementation
        protected int FakeAlgoGetFakeBrightness() {
            return level;
        }

        @Implementation
        protected boolean FakeAlgoIsFakeDetected(byte[] image, int[] cropX, int[] cropY, int[] cropWidth) {
            return fake;
        }
    }

    /** Plugs a sensor (vendor 4450) with the given product id into the USB host. */
    private static void plugSensor(int productId) {
        // Endpoint 0x81 is a bulk IN endpoint with 512-byte packets, which is why a 128-byte frame
        // is read as one 512-byte block.
        UsbEndpoint endpoint = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0);
        UsbInterface usbInterface = new UsbInterface(0, 0, "sensor", 0xff, 0, 0);
        usbInterface.setEndpoints(new Parcelable[]{endpoint});
        UsbConfiguration configuration = new UsbConfiguration(1, "sensor", 0, 50);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 4450, productId, 0, 0, 0, "sensor", "sensor",
                "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // Passing true grants this app permission to the device, so the drivers can open it until
        // a test revokes it.
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        UsbTransport.setManager(manager);
        // Clearing the transport's device makes selectDevice look the device up again from the
        // manager.
        UsbTransport.setDevice(null);
        ShadowSensorConnection.requests.clear();
        ShadowSensorConnection.bulkBytes = 0;
    }

    private static Fdu06ISensor connectedFdu06() {
        plugSensor(0x2201);
        Fdu06ISensor sensor = new Fdu06ISensor();
        // device code 7 is the 0x2201 product
        assertEquals(0, sensor.selectDevice(7));
        return sensor;
    }

    /**
     * Instrumenting ValdaTor.Driver lets the shadows listed below replace the drivers' native and
     * USB calls.
     */
    @Test
    @Config(instrumentedPackages = {"ValdaTor.Driver"},
            shadows = {ShadowSensorConnection.class, ShadowFdu06Engine.class, ShadowFakeEngine.class})
    public void fdu06SensorCalibratesFromTheDeviceAndCapturesAMirroredFrame() {
        Fdu06ISensor sensor = connectedFdu06();
        assertEquals(0, sensor.getState());
        // the descriptor's revision keeps its high byte beside a low byte of 0x80
        assertEquals(0x0180, sensor.deviceInfo.revision);
        // the capture window comes from the calibration block the session read at 0x2000
        assertEquals(16, sensor.config.width);
        assertEquals(8, sensor.config.height);
        assertEquals(500, sensor.config.exposureTime);

        // With auto adjustment off, the write below moves exactly one 512-byte block.
        sensor.autoAdjust = false;
        byte[] image = new byte[16 * 8];
        int before = ShadowSensorConnection.bulkBytes;
        assertEquals(0, sensor.write(image));
        // 128 bytes rounded up to one 512-byte block; an exposure of 500 asks for scan request 3
        assertEquals(512, ShadowSensorConnection.bulkBytes - before);
        assertTrue(ShadowSensorConnection.requests.contains(0x03));
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 16; col++) {
                // Each row comes back reversed: row 0 starts with raw byte 15 and ends with 0, and
                // row 1 starts with 31.
                assertEquals((byte) (row * 16 + 15 - col), image[row * 16 + col]);
            }
        }
    }

    @Test
    @Config(instrumentedPackages = {"ValdaTor.Driver"},
            shadows = {ShadowSensorConnection.class, ShadowFdu06Engine.class, ShadowFakeEngine.class})
    public void fakeFingerCheckCapturesAtItsLevelAndRestoresTheBrightnessOnlyForAFake() {
        Fdu06ISensor sensor = connectedFdu06();
        assertEquals(0, sensor.getState());
        FakeDetectFdu06 detector = sensor.fakeDetector;
        int[] x = new int[1], y = new int[1], w = new int[1];

        // level 31 answers true without a capture
        ShadowFakeEngine.level = 31;
        int before = ShadowSensorConnection.bulkBytes;
        assertTrue(detector.detectFake(5, 70, x, y, w));
        assertEquals(before, ShadowSensorConnection.bulkBytes);

        // a live finger: one frame at the check level, which stays set
        ShadowFakeEngine.level = 20;
        ShadowFakeEngine.fake = false;
        assertFalse(detector.detectFake(5, 70, x, y, w));
        assertTrue(ShadowSensorConnection.bulkBytes > before);
        // The check level of 20 stays applied, which the shadow table turns into exposure 200.
        assertEquals(200, sensor.config.exposureTime);

        // a fake: the given brightness is set again
        ShadowFakeEngine.fake = true;
        assertTrue(detector.detectFake(5, 70, x, y, w));
        // For a fake, the brightness passed in (70) is applied again, giving exposure 700.
        assertEquals(700, sensor.config.exposureTime);
        // the level is applied without keep, so config.brightness is untouched
        assertEquals(50, sensor.config.brightness);
    }

    @Test
    @Config(instrumentedPackages = {"ValdaTor.Driver"}, shadows = {ShadowSensorConnection.class, ShadowFdu07Engine.class})
    public void fdu07SensorRefusesAnotherProductThenCapturesThroughItsImageCapturer() {
        plugSensor(0x2201);
        Fdu07ISensor other = new Fdu07ISensor();
        assertEquals(0, other.selectDevice(7));
        // The Fdu07 driver gets a 0x2201 sensor and reports state 61 (0x3D), the same code the
        // last test expects from Fdu06 for a wrong product.
        assertEquals(61, other.getState());

        plugSensor(8707);
        Fdu07ISensor sensor = new Fdu07ISensor();
        // device code 8 is the 8707 product
        assertEquals(0, sensor.selectDevice(8));
        assertEquals(0, sensor.getState());
        assertEquals(16, sensor.m_frameConfig.width);
        assertEquals(8, sensor.m_frameConfig.height);
        // the start gain comes from the calibration block
        assertEquals(80, sensor.m_byteStartGain);

        // Crop is turned off so the whole 16x8 frame is compared.
        sensor.m_bCropImage = false;
        byte[] image = new byte[16 * 8];
        assertEquals(0, sensor.write(image));
        // the driver mirrors every row of the raw frame and the capturer's flip mirrors it back
        for (int i = 0; i < image.length; i++) {
            // The two mirrorings cancel, so byte i of the image is the raw bulk byte i.
            assertEquals((byte) i, image[i]);
        }
    }

    // Error path: a sensor of another product is refused with its connection closed, and a connect
    // that fails (no USB permission) is what getState reports.
    @Test
    @Config(instrumentedPackages = {"ValdaTor.Driver"}, shadows = {ShadowSensorConnection.class, ShadowFdu07Engine.class})
    public void sensorsCloseAnotherProductAndReportAFailedConnect() {
        plugSensor(8707);
        Fdu06ISensor other = new Fdu06ISensor();
        assertEquals(0, other.selectDevice(8));
        // The Fdu06 driver refuses product 8707 with 0x3D and leaves UsbTransport without a
        // connection.
        assertEquals(0x3D, other.getState());
        assertEquals(null, UsbTransport.connection);

        Fdu07ISensor sensor = new Fdu07ISensor();
        assertEquals(0, sensor.selectDevice(8));
        shadowOf(UsbTransport.getManager()).revokePermission(UsbTransport.getDevice(),
                RuntimeEnvironment.getApplication().getPackageName());
        // Once the permission granted by plugSensor is revoked, the connect fails and getState
        // reports 2.
        assertEquals(2, sensor.getState());
        // connectedFdu06 plugs in a 0x2201 sensor with a fresh grant, and the revoke below then
        // turns its state into 2 as well.
        Fdu06ISensor fdu06 = connectedFdu06();
        shadowOf(UsbTransport.getManager()).revokePermission(UsbTransport.getDevice(),
                RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(2, fdu06.getState());
    }

    private static int word(byte[] b, int at) {
        // Packs four bytes big-endian: {1, 2, 3, 4} gives 0x01020304. The & 255 stops sign
        // extension, so byte 0x80 adds 0x80, not 0xFFFFFF80.
        return (b[at] & 255) << 24 | (b[at + 1] & 255) << 16 | (b[at + 2] & 255) << 8 | (b[at + 3] & 255);
    }

    private static void put(byte[] b, int at, int v) {
        // The reverse of word: the shifts take the value's bytes from high to low, and each cast
        // keeps only the low 8 bits.
        b[at] = (byte) (v >> 24);
        b[at + 1] = (byte) (v >> 16);
        b[at + 2] = (byte) (v >> 8);
        b[at + 3] = (byte) v;
    }
}
