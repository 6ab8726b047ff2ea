package com.sc.rdc.ui.androidlib.daon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import app.screen.DocumentMultipartCSLScreen;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.sdk.face.DaonFace;
import com.sc.rdc.ui.androidlib.daon.data.repositories.CSLError;
import com.sc.rdc.ui.androidlib.daon.data.repositories.DocumentApi;
import com.sc.rdc.ui.androidlib.daon.data.repositories.DocumentRepositoryImpl;
import com.sc.rdc.ui.androidlib.daon.data.repositories.DocumentUploadDelegate;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetFileInfoUseCase;
import com.sc.rdc.ui.androidlib.daon.ui.alert.AlertDialog;
import com.sc.rdc.ui.androidlib.daon.ui.document_manual.DocumentManualDialog;
import com.sc.rdc.ui.androidlib.daon.ui.face.FaceDialog;
import com.sc.rdc.ui.androidlib.daon.ui.guide.GuideDialog;
import com.sc.retail.scmobile.MainActivity;
import handler.MethodHandler;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Result;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.view.recognition.RecognizerRunnerView;
import com.microblink.view.recognition.ScanResultListener;
import com.qualevik.dmds.views.DMDSScanView;
import org.robolectric.util.ReflectionHelpers;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.pgmultiview.PGMultiViewActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import storage.CacheStore;
import strings.StringTable;

/**
 * The identity-scan Cordova plugin, reached through the plugin manager of the Cordova host that
 * the program opens from its main channel. The document scan's recognition engine is the
 * sandbox's: com.microblink is instrumented, so its native methods return empty values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.microblink"})
public class IdentityScanPluginTest {

    private PGMultiViewActivity host;
    private CordovaPlugin plugin;

    /** Records the results the plugin sends back, as the JavaScript bridge would receive them. */
    static final class Recorder extends CallbackContext {
        final List<PluginResult> results = new ArrayList<>();

        Recorder(CordovaWebView webView) {
            super("IdentityScan1", webView);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            results.add(result);
        }

        JSONObject last() throws Exception {
            return get(results.size() - 1);
        }

        JSONObject get(int i) throws Exception {
            // A string result reaches the bridge quoted.
            return new JSONObject((String) new org.json.JSONTokener(results.get(i).getMessage()).nextValue());
        }

        /** The error messages of all results, in any order. */
        Set<String> errorMessages() throws Exception {
            Set<String> messages = new HashSet<>();
            for (int i = 0; i < results.size(); i++) messages.add(get(i).optString("errorMessage"));
            return messages;
        }

        boolean lastOk() {
            return results.get(results.size() - 1).getStatus() == PluginResult.Status.OK.ordinal();
        }
    }

    private static Object call(FlutterEngine engine, String channel, String method, Object args) {
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        engine.getDartExecutor().send(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), reply::set);
        return reply.get() == null ? null : StandardMethodCodec.INSTANCE.decodeEnvelope(reply.get());
    }

    /** The host's web view, which the Cordova activity keeps for its subclasses. */
    private static CordovaWebView appView(PGMultiViewActivity host) {
        try {
            java.lang.reflect.Field field = org.apache.cordova.CordovaActivity.class.getDeclaredField("appView");
            field.setAccessible(true);
            return (CordovaWebView) field.get(host);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void setUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        call(main.getFlutterEngine(), strings.StringTable.decode(31263), MethodHandler.OPEN_CORDOVA, new HashMap<>());
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        host = Robolectric.buildActivity(PGMultiViewActivity.class, started.intent).setup().get();
        plugin = appView(host).getPluginManager().getPlugin("IdentityScanPlugin");
        assertNotNull(plugin);
    }

    private Recorder exec(int action, Object arg) throws Exception {
        Recorder callback = new Recorder(plugin.webView);
        JSONArray args = new JSONArray();
        if (arg != null) args.put(arg);
        assertTrue(plugin.execute(StringTable.get(action), args, callback));
        idle();
        return callback;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Answers the plugin's permission request as the user would, through the host activity. */
    private void answerPermissionRequest(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertNotNull(request);
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(host.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    private void grantPermissions() throws Exception {
        exec(1480, null);
        answerPermissionRequest(true);
    }

    private static JSONObject request(String documentId, boolean backSide) throws Exception {
        return new JSONObject().put("documentId", documentId).put("hasBackSide", backSide)
                .put("countryCode", "zz").put("language", "xx");
    }

    @Test
    public void permissionsAreAskedAndAGrantIsRemembered() throws Exception {
        // The permission granted at the request is the one checked after it.
        Recorder first = exec(1480, null);
        assertTrue(first.results.isEmpty());
        answerPermissionRequest(true);
        assertTrue(first.lastOk());
        assertEquals("success", first.last().getString("status"));

        // Once held, the plugin answers at once without a new request.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        Recorder second = exec(1480, null);
        assertTrue(second.lastOk());
        assertEquals(asked, shadowOf(host).getLastRequestedPermission());
    }

    @Test
    public void scanWithoutPermissionEndsWithPermissionsNotGranted() throws Exception {
        Recorder callback = exec(1485, request(StringTable.get(24910), false));
        answerPermissionRequest(false);
        assertEquals("permissions_not_granted", callback.last().getString("status"));
    }

    @Test
    public void badRequestsEndWithTheirStatus() throws Exception {
        grantPermissions();
        // A missing key, or a key RequestInfo does not have, is a missing field.
        Recorder missing = exec(1485, new JSONObject().put("hasBackSide", true));
        assertEquals("missing_field", missing.last().getString("status"));
        assertTrue(missing.last().has("errorMessage"));
        Recorder unknownKey = exec(1485, request(StringTable.get(24910), false).put("extra", 1));
        assertEquals("missing_field", unknownKey.last().getString("status"));
        // A document without a ratio is not supported.
        Recorder unsupported = exec(1485, request("unknown-document", false));
        assertFalse(unsupported.lastOk());
        assertEquals("document_not_supported", unsupported.last().getString("status"));
    }

    /** The document scan view's recognizer view inside the scan dialog. */
    private static RecognizerRunnerView runnerOf(Dialog scan) {
        DMDSScanView view = scan.findViewById(common.ViewIds.documentScanView);
        return (RecognizerRunnerView) view.getChildAt(0);
    }

    @Test
    public void documentScanEndsAsAFailureAtTheDeviceProfiles() throws Exception {
        grantPermissions();
        Recorder callback = exec(1485, request(StringTable.get(24910), false));
        ShadowDialog.getLatestDialog().findViewById(common.ViewIds.guideConfirmButton).performClick();
        idle();
        // The scan view runs the passport reader under its overlay; the camera is chosen by
        // CameraSelector2, which reads the device profiles from an asset named by a hidden string
        // (37957), so the scan fails there, before the recognizers' licence.
        Dialog scan = ShadowDialog.getLatestDialog();
        RecognizerRunnerView runner = runnerOf(scan);
        assertEquals(RecognizerRunnerView.State.RESUMED, runner.getState());
        assertTrue(runner.getRecognizerBundle().getRecognizers()[0]
                instanceof com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer);
        assertNotNull(runner.findViewById(resources.ViewIds.scanRegionView));
        // The document's texts are looked up by its id, a hidden string that the bundled flow
        // texts do not list, so that lookup is reported as a failure too (20728).
        await(() -> callback.results.size() == 2);
        assertFalse(callback.lastOk());
        assertEquals("failure", callback.last().getString("status"));
        assertEquals(Set.of(StringTable.get(37960), StringTable.get(20728)), callback.errorMessages());
        // No timeout follows: the scan dialog stays without an alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("DocumentDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
        assertEquals(2, callback.results.size());
    }

    @Test
    public void documentScanRunsGuideScanAndTimeoutRetriesUpToManualCapture() throws Exception {
        grantPermissions();
        Recorder callback = exec(1485, request(StringTable.get(24911), true));
        assertTrue(callback.results.isEmpty());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog);
        assertTrue(guide.isShowing());
        guide.findViewById(common.ViewIds.guideConfirmButton).performClick();
        idle();
        // The card's ratio reaches the capture, so the scan stops at the device profiles, as the
        // passport's does (and its texts' lookup fails, as the passport's does).
        await(() -> callback.results.size() == 2);
        assertEquals("failure", callback.last().getString("status"));
        assertTrue(callback.errorMessages().contains(StringTable.get(37960)));

        // Each time the recognizers report that an automatic scan found nothing in time, the
        // timeout alert opens; the first two offer another scan, the third leads to manual
        // capture. (The camera stops at the device profiles, so the recognizers' timed-out
        // outcome is given to the scan view's recognizer view here.)
        for (int attempt = 1; attempt <= 3; attempt++) {
            Dialog scan = ShadowDialog.getLatestDialog();
            assertEquals("attempt " + attempt, "DocumentDialog", scan.getClass().getSimpleName());
            ScanResultListener outcome = ReflectionHelpers.getField(runnerOf(scan), "mScanResultListener");
            outcome.onScanningDone(RecognitionSuccessType.UNSUCCESSFUL);
            idle();
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(alert instanceof AlertDialog);
            String body = attempt < 3 ? "Try scanning again (A)" : "Take the photo yourself (A)";
            await(() -> text(alert, common.ViewIds.detail).equals(body));
            if (attempt < 3) {
                alert.findViewById(common.ViewIds.confirm).performClick();
                idle();
                // the alert is closed under the id it was shown with before the next scan opens
                assertFalse(alert.isShowing());
            } else {
                // Manual capture opens the camera service under a hidden name, so the flow stops
                // when the manual capture dialog starts.
                try {
                    alert.findViewById(common.ViewIds.confirm).performClick();
                } catch (NullPointerException expected) {
                    assertTrue(expected.getMessage().contains("CameraManager"));
                }
            }
        }
        // Closing all dialogs ends the flow.
        exec(1479, null);
        assertFalse(guide.isShowing());
    }

    @Test
    public void documentScanBackButtonCancels() throws Exception {
        grantPermissions();
        Recorder callback = exec(1485, request(StringTable.get(24910), false));
        ShadowDialog.getLatestDialog().findViewById(common.ViewIds.guideConfirmButton).performClick();
        idle();
        Dialog scan = ShadowDialog.getLatestDialog();
        assertEquals("DocumentDialog", scan.getClass().getSimpleName());
        scan.findViewById(common.ViewIds.backButton).performClick();
        idle();
        assertEquals("cancel", callback.last().getString("status"));
        assertFalse(scan.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void guideSkipCancelsTheRequest() throws Exception {
        grantPermissions();
        Recorder callback = exec(1485, request(StringTable.get(24910), false));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog);
        guide.findViewById(common.ViewIds.guideSkipButton).performClick();
        idle();
        assertEquals("cancel", callback.last().getString("status"));
        assertFalse(guide.isShowing());
    }

    @Test
    public void selfieOpensTheFaceCaptureAndItsButtonCancels() throws Exception {
        grantPermissions();
        Recorder callback = exec(1485, request(StringTable.get(24909), false));
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(common.ViewIds.guideConfirmButton).performClick();
        idle();
        Dialog face = ShadowDialog.getLatestDialog();
        assertTrue(face instanceof FaceDialog);
        assertTrue(face.isShowing());
        face.findViewById(common.ViewIds.actionButton).performClick();
        idle();
        assertEquals("cancel", callback.last().getString("status"));
    }

    @Test
    public void closeAllDismissesTheOpenDialogs() throws Exception {
        grantPermissions();
        exec(1485, request(StringTable.get(24910), false));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        Recorder closed = exec(1479, null);
        assertEquals("success", closed.last().getString("status"));
        assertFalse(guide.isShowing());
    }

    @Test
    public void storedImageComesBackAsBase64AndClearRemovesIt() throws Exception {
        File stored = new CacheStore(host.getCacheDir()).getFile("front.jpg", true);
        Files.write(stored.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));

        // Only the file name counts; the folder part of the path is ignored.
        Recorder found = exec(1481, new JSONObject().put("rawImagePath", "/elsewhere/front.jpg"));
        assertTrue(found.lastOk());
        assertEquals("success", found.last().getString("status"));
        assertEquals("jpeg bytes", new String(Base64.decode(found.last().getString("base64"), Base64.DEFAULT),
                StandardCharsets.UTF_8));

        Recorder missingField = exec(1481, new JSONObject().put("path", "front.jpg"));
        assertEquals("missing_field", missingField.last().getString("status"));

        Recorder cleared = exec(1483, null);
        assertEquals("success", cleared.last().getString("status"));
        assertFalse(stored.exists());
        Recorder gone = exec(1481, new JSONObject().put("rawImagePath", "front.jpg"));
        assertFalse(gone.lastOk());
        assertEquals("raw_image_not_found", gone.last().getString("status"));
    }

    @Test
    public void bundledSampleModeIsSetAndThenSkipsTheCamera() throws Exception {
        Recorder mode = exec(1484, null);
        assertTrue(mode.lastOk());
        assertEquals("success", mode.last().getString("status"));
        grantPermissions();
        // The sample is read from the assets instead of opening the guide; an asset that cannot be
        // read ends the request as a missing field.
        Recorder scan = exec(1485, request(StringTable.get(24910), false));
        assertEquals("missing_field", scan.last().getString("status"));
        assertTrue(scan.last().has("errorMessage"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof GuideDialog);
    }

    /**
     * Runs the upload use case. Kotlin names a Result-returning function with a suffix, so it is
     * found by prefix; the answer is the value on success, a Result.Failure otherwise.
     */
    private static Object upload(MockWebServer server, File file) throws Exception {
        GetFileInfoUseCase useCase = uploader(server);
        for (java.lang.reflect.Method m : useCase.getClass().getMethods()) {
            if (m.getName().startsWith("execute")) return m.invoke(useCase, file, "passport", "image/jpeg", "SG");
        }
        throw new AssertionError("no execute");
    }

    private static GetFileInfoUseCase uploader(MockWebServer server) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(server.url("/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return new GetFileInfoUseCase(new DocumentUploadDelegate(
                new DocumentRepositoryImpl(retrofit.create(DocumentApi.class))));
    }

    @Test
    public void uploadPostsTheFileAsMultipartAndReadsTheFileNetId() throws Exception {
        File file = File.createTempFile("front", ".jpg");
        Files.write(file.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"data\":{\"id\":\"net-42\"}}"));
            server.start(java.net.InetAddress.getLoopbackAddress(), 0);
            Object result = upload(server, file);
            assertEquals(new DocumentMultipartCSLScreen("net-42"), result);

            RecordedRequest posted = server.takeRequest();
            assertEquals("POST", posted.getMethod());
            assertEquals("/api/documents", posted.getPath());
            // The Locale header ends with the lowercased country.
            assertTrue(posted.getHeader("Locale").endsWith("sg"));
            String body = posted.getBody().readUtf8();
            assertTrue(body.contains("jpeg bytes"));
            assertTrue(body.contains("passport"));
            assertTrue(body.contains("image/jpeg"));
        }
    }

    @Test
    public void uploadFailuresComeBackAsCslErrors() throws Exception {
        File file = File.createTempFile("front", ".jpg");
        try (MockWebServer server = new MockWebServer()) {
            // An error status is a service error with its code; a reply without a body a generic
            // error; a dropped connection a network error.
            server.enqueue(new MockResponse().setResponseCode(500));
            server.enqueue(new MockResponse().setResponseCode(204));
            server.enqueue(new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START));
            server.start(java.net.InetAddress.getLoopbackAddress(), 0);
            Object service = upload(server, file);
            assertEquals(500, ((CSLError.ServiceError) ((Result.Failure) service).exception).getCode());
            Object generic = upload(server, file);
            assertTrue(generic instanceof Result.Failure);
            assertTrue(((Result.Failure) generic).exception instanceof CSLError.GenericError);
            Object network = upload(server, file);
            assertTrue(((Result.Failure) network).exception instanceof CSLError.NetworkError);
        }
    }
    /**
     * The flow ids of the scan requests are hidden, so the capture is driven on dialogs built for a
     * document the bundled flow texts list, with the scan result the SDK would report.
     */
    @Test
    public void documentCaptureSavesTheSideAsLandscape() {
        com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo card =
                new com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo("id_card", true, "zz", "xx", false);
        List<String> saved = new ArrayList<>();
        com.sc.rdc.ui.androidlib.daon.ui.document.DocumentDialog dialog =
                new com.sc.rdc.ui.androidlib.daon.ui.document.DocumentDialog(host, card, true,
                        path -> { saved.add(path); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE, null);
        dialog.show();
        // The front side shows the front texts.
        await(() -> text(dialog, common.ViewIds.documentTitle).equals("Card front (A)"));
        assertEquals("Fit the front in the frame (A)", text(dialog, common.ViewIds.documentMessage));

        DMDSDocument document = new DMDSDocument();
        document.setSourceBitmap(Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888));
        DMDSResult result = new DMDSResult();
        result.setDocument(document);
        dialog.onScanResult(result);
        assertEquals(1, saved.size());
        assertEquals("Card captured (A)", text(dialog, common.ViewIds.documentMessage));
        // A portrait capture is saved turned to landscape, named after the document and the side.
        File file = new File(saved.get(0));
        assertTrue(file.getName().startsWith("Identity card (A)-"));
        Bitmap stored = android.graphics.BitmapFactory.decodeFile(file.getPath());
        assertEquals(100, stored.getWidth());
        assertEquals(60, stored.getHeight());
        dialog.dismiss();

        com.sc.rdc.ui.androidlib.daon.ui.document.DocumentDialog back =
                new com.sc.rdc.ui.androidlib.daon.ui.document.DocumentDialog(host, card, false, null, null, null);
        back.show();
        await(() -> text(back, common.ViewIds.documentTitle).equals("Card back (A)"));
    }

    /** A 16x16 NV21 frame, evenly grey or dark on its left half and white on its right. */
    private static byte[] nv21(boolean split) {
        byte[] data = new byte[16 * 16 * 3 / 2];
        java.util.Arrays.fill(data, (byte) 128);
        for (int i = 0; split && i < 16 * 16; i++) data[i] = (byte) (i % 16 < 8 ? 0 : 255);
        return data;
    }

    /**
     * A merged result as the quality and orientation analyzers write it (face, pose, eyes found and
     * open, lighting and overall quality passed; accelerometer axes), with the blink a face detector
     * would add.
     */
    private static com.qualevik.sdk.face.Result faceResult(boolean upright, int eyeDistance, boolean blink) {
        android.os.Bundle bundle = new android.os.Bundle();
        for (int pass : new int[] {13192, 13195, 13196, 13197, 13200, 13204}) {
            bundle.putBoolean(ns.StringTable.get(pass), true);
        }
        bundle.putFloat(ns.StringTable.get(13340), upright ? 9.8f : 0f);
        bundle.putFloat(ns.StringTable.get(13341), upright ? 0f : 9.8f);
        bundle.putInt(ns.StringTable.get(13211), eyeDistance);
        bundle.putFloat(ns.StringTable.get(13217), 0.8f);
        bundle.putBoolean(com.qualevik.sdk.face.Result.KEY_BLINK, blink);
        return new com.qualevik.sdk.face.Result(bundle);
    }

    @Test
    public void faceCaptureGuidesTheUserAndSavesABufferedFrameOnABlink() throws Exception {
        com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo selfie =
                new com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo("selfie", false, "zz", "xx", false);
        List<String> saved = new ArrayList<>();
        FaceDialog dialog = new FaceDialog(host, selfie,
                path -> { saved.add(path); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE, null);
        dialog.show();

        // The dialog makes its engine from the face model, an asset named by a hidden string
        // (41134), so it makes none. An engine made as the dialog makes it runs each frame through
        // the SDK's quality and orientation analyzers and hands the merged result to the dialog:
        // the quality engine finds no face but measures the lighting; the orientation analyzer's
        // sensor service is a hidden name (13328), so the device never reads upright.
        DaonFace engine = new DaonFace(host, DaonFace.OPTION_QUALITY | DaonFace.OPTION_DEVICE_POSITION
                | DaonFace.OPTION_LIVENESS_BLINK, null);
        engine.setConsolidateResults(true);
        engine.setImageSize(16, 16);
        List<com.qualevik.sdk.face.Result> results = new ArrayList<>();
        DaonFace.AnalysisCallback toDialog = new DaonFace.AnalysisCallback() {
            public void onAnalysisData(android.os.Bundle bundle) {}
            public void onAnalysisError(String message) { dialog.onAnalysisError(message); }
            public void onAnalysisResult(com.qualevik.sdk.face.YUV yuv, com.qualevik.sdk.face.Result result) {
                results.add(result);
                dialog.onAnalysisResult(yuv, result);
            }
        };
        // Frames go on until the quality analyzer has taken one (at most five a second), and then
        // until it has taken a later one and the flow texts have loaded and the guidance shows.
        try {
            await(() -> {
                engine.analyze(nv21(false), toDialog);
                return !results.isEmpty() && results.get(results.size() - 1).getQualityResult().hasUniformLighting();
            });
            await(() -> {
                engine.analyze(nv21(true), toDialog);
                return !results.get(results.size() - 1).getQualityResult().hasUniformLighting()
                        && text(dialog, common.ViewIds.statusText).equals("Hold the device upright (A)");
            });
            assertFalse(results.get(results.size() - 1).getQualityResult().hasFace());
        } finally {
            // Stopping fails at the orientation analyzer, which has no sensor manager to let go of
            // (the quality analyzer before it has stopped); the dialog's stopCamera ignores that.
            org.junit.Assert.assertThrows(NullPointerException.class, engine::stop);
        }

        // Past that, results as a face detector would add them: each failed check shows its own
        // instruction.
        com.qualevik.sdk.face.YUV frame = new com.qualevik.sdk.face.YUV(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
        dialog.onAnalysisResult(frame, faceResult(false, 120, false));
        assertEquals("Hold the device upright (A)", text(dialog, common.ViewIds.statusText));
        dialog.onAnalysisResult(frame, faceResult(true, 60, false));
        assertEquals("Move closer (A)", text(dialog, common.ViewIds.statusText));
        dialog.onAnalysisResult(frame, faceResult(true, 250, false));
        assertEquals("Move back (A)", text(dialog, common.ViewIds.statusText));
        // A blink with nothing buffered yet saves nothing.
        dialog.onAnalysisResult(frame, faceResult(true, 120, true));
        assertTrue(saved.isEmpty());
        // A good open-eyed frame is buffered; the next blink saves it under the flow's file name.
        dialog.onAnalysisResult(frame, faceResult(true, 120, false));
        assertEquals("Position your face in the oval (A)", text(dialog, common.ViewIds.statusText));
        dialog.onAnalysisResult(frame, faceResult(true, 120, true));
        assertEquals(1, saved.size());
        assertEquals("Selfie (A)", new File(saved.get(0)).getName());
        assertTrue(new File(saved.get(0)).length() > 0);
        assertEquals("Selfie captured (A)", text(dialog, common.ViewIds.statusText));
    }
}
