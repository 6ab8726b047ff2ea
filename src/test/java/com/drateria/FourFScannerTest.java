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

import com.sc.idv.domain.FaceoffFingers;
import com.zenvonix.faceoff.fingerprint.FingerprintConfig;
import com.zenvonix.faceoff.fingerprint.FingerprintResponse;
import com.zenvonix.faceoff.fingerprint.FingerprintScannerActivity;
import com.zenvonix.faceoff.fingerprint.FingerprintHelpers.Png;
import com.zenvonix.faceoff.fingerprint.ResultIPC;

import java.util.ArrayList;
import java.util.List;

import app.bio.BioFingerprintLauncher;
import ns.StringTable;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The four-finger scanner as the IDV flow (BioFingerprintLauncher) and the Cordova plugin
 * (FingerPrintsPlugin) start it, and the scanner's own rules.
 */
@RunWith(RobolectricTestRunner.class)
public class FourFScannerTest {

    private static FingerprintConfig configOf(Intent intent, String key) {
        intent.setExtrasClassLoader(FingerprintConfig.class.getClassLoader());
        return intent.getParcelableExtra(key);
    }

    @Test
    public void launcherStartsTheScannerWithEightFingersUnlessTwoThumbsAreAsked() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new BioFingerprintLauncher().launchFingerprintScanner(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(FingerprintScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(22, started.requestCode);
        FingerprintConfig config = configOf(started.intent, StringTable.get(38237));
        // No fingers extra: eight fingers, exported as WSQ with liveness, PNGs packed too.
        assertEquals(FingerprintConfig.Fingers.EIGHT_FINGERS, config.getFingers());
        assertEquals(FingerprintConfig.Mode.EXPORT_WSQ, config.getMode());
        assertTrue(config.isLiveness());
        assertTrue(config.isPackPng());

        Intent asked = new Intent().putExtra(StringTable.get(38235), FaceoffFingers.TWO_THUMBS.getValue());
        Activity thumbs = Robolectric.buildActivity(Activity.class, asked).setup().get();
        new BioFingerprintLauncher().launchFingerprintScanner(thumbs);
        Intent second = shadowOf(thumbs).getNextStartedActivityForResult().intent;
        assertEquals(FingerprintConfig.Fingers.TWO_THUMBS, configOf(second, StringTable.get(38237)).getFingers());
    }

    @Test
    public void scannerStopsWithoutItsConfigurationUnderItsOwnKey() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new BioFingerprintLauncher().launchFingerprintScanner(caller);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        try {
            // The launcher puts the configuration under one hidden key, the scanner reads another:
            // whether they are the same text is in the hidden string table.
            Robolectric.buildActivity(FingerprintScannerActivity.class, intent).setup();
            fail("the scanner refuses to start without a configuration");
        } catch (IllegalArgumentException expected) {
            assertEquals(StringTable.get(35595), expected.getMessage());
        }
    }

    @Test
    public void scannerOnADeviceWithoutCameraReportsThroughTelemetryAndStopsAtItsHiddenKey() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new BioFingerprintLauncher().launchFingerprintScanner(caller);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        FingerprintConfig config = configOf(intent, StringTable.get(38237));
        intent.putExtra(StringTable.get(35594), config);
        try {
            Robolectric.buildActivity(FingerprintScannerActivity.class, intent).setup();
            fail("a scan result is first reported to telemetry");
        } catch (NullPointerException expected) {
            // No camera feature: NO_CAMERA is reported, and telemetry needs the licence key from the
            // manifest meta-data whose name is a hidden string.
            assertTrue(expected.getMessage().startsWith(StringTable.get(18813)));
        }
    }

    @Test
    public void pluginStartsTheScannerAndAnswersJavaScriptWithThePngList() throws Exception {
        FingerprintTest.Host host = new FingerprintTest.Host();
        host.plugins.exec("FingerPrintsPlugin", StringTable.get(12128), "fp1", "[]");
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(FingerprintScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        FingerprintConfig config = configOf(started.intent, StringTable.get(12125));
        assertEquals(FingerprintConfig.Fingers.EIGHT_FINGERS, config.getFingers());
        assertTrue(config.isPackPng());

        // The scanner's answer: an exported scan with its PNGs, handed over by its claim key.
        Png png = new Png();
        png.setFingerPositionCode(2);
        png.setBinaryBase64ObjectPNG("iVBORw0K");
        List<Png> pngs = new ArrayList<>();
        pngs.add(png);
        FingerprintResponse response = new FingerprintResponse(FingerprintResponse.Response.SUCCESS_WSQ_EXPORT);
        response.setPngList(pngs);
        int key = ResultIPC.getInstance().setFingerprintResponse(response);
        Intent result = new Intent(started.intent).putExtra(StringTable.get(12130), key);
        host.cordova.onActivityResult(started.requestCode,
                FingerprintResponse.Response.SUCCESS_WSQ_EXPORT.getResponseCode(), result);
        PluginResult answer = host.await(1);
        assertEquals(PluginResult.Status.OK.ordinal(), answer.getStatus());
        JSONArray list = new JSONArray(answer.getMessage());
        assertEquals(1, list.length());
        assertEquals("iVBORw0K", list.getJSONObject(0).getString("binaryBase64ObjectPNG"));
    }

    @Test
    public void pluginReportsFailedScansMissingResultsAndUnknownActions() throws Exception {
        FingerprintTest.Host host = new FingerprintTest.Host();
        host.plugins.exec("FingerPrintsPlugin", "unknown", "fp0", "[]");
        PluginResult unknown = host.await(1);
        assertEquals(PluginResult.Status.ERROR.ordinal(), unknown.getStatus());
        assertEquals(StringTable.get(12129), unknown.getStrMessage());

        host.plugins.exec("FingerPrintsPlugin", StringTable.get(12128), "fp1", "[]");
        int request = shadowOf(host.activity).getNextStartedActivityForResult().requestCode;
        // A scan that failed: the response's own message.
        int failed = ResultIPC.getInstance().setFingerprintResponse(
                new FingerprintResponse(FingerprintResponse.Response.NO_CAMERA));
        host.cordova.onActivityResult(request, FingerprintResponse.Response.NO_CAMERA.getResponseCode(),
                new Intent().putExtra(StringTable.get(12130), failed));
        PluginResult noCamera = host.await(2);
        assertEquals(PluginResult.Status.ERROR.ordinal(), noCamera.getStatus());
        assertEquals(FingerprintResponse.Response.NO_CAMERA.getResponseMessage(), noCamera.getStrMessage());

        // An export without PNGs is an error too.
        host.plugins.exec("FingerPrintsPlugin", StringTable.get(12128), "fp2", "[]");
        request = shadowOf(host.activity).getNextStartedActivityForResult().requestCode;
        int empty = ResultIPC.getInstance().setFingerprintResponse(
                new FingerprintResponse(FingerprintResponse.Response.SUCCESS_PNG_EXPORT));
        host.cordova.onActivityResult(request, FingerprintResponse.Response.SUCCESS_PNG_EXPORT.getResponseCode(),
                new Intent().putExtra(StringTable.get(12130), empty));
        assertEquals(StringTable.get(12131), host.await(3).getStrMessage());

        // No claim key, or one nothing was stored under.
        host.plugins.exec("FingerPrintsPlugin", StringTable.get(12128), "fp3", "[]");
        request = shadowOf(host.activity).getNextStartedActivityForResult().requestCode;
        host.cordova.onActivityResult(request, Activity.RESULT_CANCELED, new Intent());
        assertEquals(StringTable.get(12133), host.await(4).getStrMessage());
        host.plugins.exec("FingerPrintsPlugin", StringTable.get(12128), "fp4", "[]");
        request = shadowOf(host.activity).getNextStartedActivityForResult().requestCode;
        host.cordova.onActivityResult(request, Activity.RESULT_CANCELED,
                new Intent().putExtra(StringTable.get(12130), 1_000_000));
        assertEquals(StringTable.get(12132), host.await(5).getStrMessage());
    }
}
