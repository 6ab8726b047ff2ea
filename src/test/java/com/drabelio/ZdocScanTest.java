/*
 * Robolectric tests drive the document-scan screen from start to finish. A plain host activity
 * starts verification through MetaInfoProvider with a JSON config, and the test captures the
 * intent it starts and builds the scan activity from it. NV21 preview frames are then fed through
 * the shadowed camera, and the main looper is idled so the screen's tips and confirm layout
 * update. Results sent to the ResultCallback collect in the shared outcome list, which each test
 * reads after an idle or waitFor. A MockWebServer answers the upload through ConfigCenter's upload
 * URL, and tearDown resets that URL and the BioServiceManager instance after each test.
 */
package com.drabelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.zoloz.config.ConfigCenter;
import com.alipay.zoloz.hardware.camera.impl.AndroidImpl;
import com.alipay.zoloz.hardware.camera.widget.AbsSurfaceView;
import com.alipay.zoloz.zface.ui.ZFaceActivity;
import com.ap.drabelio.hummer.api.ZLZFacade;
import com.drabelio.android.phone.zdoc.activities.FalconCardNativeActivityNew;
import com.drabelio.android.phone.zdoc.constant.DocZCodeConstant;
import com.drabelio.android.phone.zdoc.service.ZdocRecordService;

import app.bio.MetaInfoProvider;
import app.bio.ResultCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ZdocScanTest {

    /**
     * Each callback appends "success:<result>" or "failure:<message>", so tests can check both the
     * kind and the value of the first answer, and in one test that no second answer came.
     */
    private final List<String> outcome = new ArrayList<>();
    /**
     * Set only by startRun, so it stays null in a test that fails before the screen is built;
     * tearDown checks for that.
     */
    private ActivityController<FalconCardNativeActivityNew> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the screen through the rest of its lifecycle so its camera and any pending work
            // are released before the next test builds a new one.
            controller.pause().stop().destroy();
        }
        // BioServiceManager and ConfigCenter keep static state; clearing it here stops one test's
        // service instance or upload URL from reaching the next test.
        BioServiceManager.destroyInstance();
        ConfigCenter.getInstance().setUploadUrl(null);
    }

    /** Starts the document run the way the verification flow does, and opens the screen it starts. */
    private FalconCardNativeActivityNew startRun() throws Exception {
        // A real started host is needed because startVerification launches the scan screen from
        // it, and shadowOf(host) is what records that launch.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject config = new JSONObject();
        config.put("bioType", 110);
        config.put("bioAction", 0);
        config.put("bisToken", "bis-doc");
        // The key comes from the string table and is used as it stands, with an empty JSON object
        // as its value.
        config.put(strings.StringTable.get(38979), new JSONObject());
        new MetaInfoProvider().startVerification(host, config.toJSONString(), new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                outcome.add("success:" + result);
            }

            @Override
            public void onFailure(String message) {
                outcome.add("failure:" + message);
            }
        });
        // Returns the intent startVerification issued from the host; if nothing was started this
        // is null and the next line fails with a NullPointerException.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FalconCardNativeActivityNew.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen has opened its camera before the
        // tests ask for it.
        controller = Robolectric.buildActivity(FalconCardNativeActivityNew.class, started).setup();
        return controller.get();
    }

    private static AndroidImpl cameraInterface(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the layout nesting: the surface view is the first child of the first child of
        // the content view, so a change to the screen's layout breaks this cast.
        AbsSurfaceView surface = (AbsSurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        return (AndroidImpl) surface.getCameraInterface();
    }

    /** An NV21 frame: textured (stripes of dark and light luminance) or flat. */
    private static byte[] frame(Camera camera, boolean textured) {
        // The frame is sized from the camera's current preview size, so it always matches what the
        // screen expects; a 0x0 preview, as in the last test, gives an empty array.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int n = size.width * size.height;
        // NV21 holds n luminance bytes followed by n/2 interleaved chroma bytes: for a 4x2
        // preview, n is 8 and the array is 12 bytes.
        byte[] data = new byte[n * 3 / 2];
        for (int i = 0; i < data.length; i++) {
            // In a textured frame the luminance alternates in runs of 8 bytes (indexes 0-7 are 60,
            // 8-15 are 200, 16-23 are 60 again). Chroma bytes, and every byte of a flat frame, are
            // 128.
            data[i] = (byte) (i < n && textured && (i / 8) % 2 == 0 ? 60 : (i < n && textured ? 200 : 128));
        }
        return data;
    }

    /** Shows the card until the screen takes it. */
    private static void showCard(FalconCardNativeActivityNew activity) {
        Camera camera = cameraInterface(activity).getCamera();
        // The retake test shows that one good frame only yields "Hold"; three in a row are what
        // this helper uses to reach the confirm state.
        for (int i = 0; i < 3; i++) {
            shadowOf(camera).invokePreviewCallback(frame(camera, true));
        }
        // Frame results are posted to the main thread, so the tips and layout change only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Waits at most 200 rounds: each sleep lets the upload thread run, and each idleFor
        // advances the looper clock by 100 ms for delayed posts. A timeout is not reported here;
        // the asserts that follow catch it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    // The document run started from the verification flow opens the scan screen, takes the
    // card on the camera stand-in, uploads it on submit and reports the server's pass to the flow.
    @Test
    public void documentRunTakesTheCardUploadsItAndCompletes() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The queued body is the only answer the server gives, and the test expects
            // productRetCode 1001 to reach the flow as RET_CODE_OK.
            server.enqueue(new MockResponse().setBody("{\"productRetCode\":1001}"));
            server.start();
            ConfigCenter.getInstance().setUploadUrl(server.url("/doc").toString());
            // The device meta info the flow sends to its initiate call lists the document modules
            // (index 9 is the document component's alone; 6 it shares with the behaviour one).
            JSONArray modules = JSON.parseObject(new MetaInfoProvider()
                    .getDeviceMetaInfo(RuntimeEnvironment.getApplication())).getJSONArray("modules");
            // Collects each module's index so the check below does not depend on where the
            // document module sits in the list.
            List<Integer> indexes = new ArrayList<>();
            for (int i = 0; i < modules.size(); i++) {
                indexes.add(modules.getJSONObject(i).getIntValue("index"));
            }
            assertTrue(indexes.contains(9));

            FalconCardNativeActivityNew activity = startRun();
            // The component's record service was registered with the run.
            ZdocRecordService records = BioServiceManager.getCurrentInstance().getBioService(ZdocRecordService.class);
            Camera camera = cameraInterface(activity).getCamera();
            assertNotNull(camera);

            // No card in a flat frame.
            shadowOf(camera).invokePreviewCallback(frame(camera, false));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("No card", activity.mFrameTips.getText().toString());
            assertEquals(View.GONE, activity.mConfirmLayout.getVisibility());

            showCard(activity);
            assertEquals(View.VISIBLE, activity.mConfirmLayout.getVisibility());
            assertEquals("Task finish", activity.mFrameTips.getText().toString());
            // The camera is let go while the card is confirmed.
            assertNull(cameraInterface(activity).getCamera());

            // The click starts the upload off the main thread; outcome fills only once the
            // server's answer has been handled.
            activity.mSubmitBtn.performClick();
            waitFor(() -> !outcome.isEmpty());
            // The one-second timeout gives null when no request reached the server, which the next
            // assert turns into a failure.
            RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
            assertNotNull(request);
            JSONObject body = JSON.parseObject(request.getBody().readUtf8());
            assertEquals("bis-doc", body.getString("bisToken"));
            assertTrue(body.getString("content").length() > 0);
            assertEquals("success:" + ZLZFacade.RET_CODE_OK, outcome.get(0));
            assertTrue(activity.isFinishing());
            // The record service logs the run's steps in order: start, the capture, the submit and
            // the end.
            assertEquals(Arrays.asList("start", "capture", "submit", "end"), records.getRecords());
        }
    }

    // A retaken card is scanned again; the server's refusal interrupts the run with the SDK's code.
    @Test
    public void retakeScansAgainAndARefusedCardInterruptsTheRun() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // productRetCode 3001 is not the pass code, so the flow gets
            // DocZCodeConstant.UNKNOWN_RET_CODE.
            server.enqueue(new MockResponse().setBody("{\"productRetCode\":3001}"));
            server.start();
            ConfigCenter.getInstance().setUploadUrl(server.url("/doc").toString());
            FalconCardNativeActivityNew activity = startRun();
            showCard(activity);
            // Retaking hides the confirm layout and reopens the camera, so scanning starts again
            // from nothing.
            activity.mRetakeBtn.performClick();
            assertEquals(View.GONE, activity.mConfirmLayout.getVisibility());
            assertEquals("Auto scanning", activity.mFrameTips.getText().toString());
            assertNotNull(cameraInterface(activity).getCamera());
            // One good frame is not yet a capture.
            Camera camera = cameraInterface(activity).getCamera();
            shadowOf(camera).invokePreviewCallback(frame(camera, true));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Hold", activity.mFrameTips.getText().toString());
            assertEquals(View.GONE, activity.mConfirmLayout.getVisibility());

            showCard(activity);
            activity.mSubmitBtn.performClick();
            // Checked right after the click, before the upload answers: the button is disabled
            // while the submit is in flight.
            assertFalse(activity.mSubmitBtn.isEnabled());
            waitFor(() -> !outcome.isEmpty());
            assertNotNull(server.takeRequest(1, TimeUnit.SECONDS));
            assertEquals("failure:" + DocZCodeConstant.UNKNOWN_RET_CODE, outcome.get(0));
            // Exactly one answer reaches the flow for one submit.
            assertEquals(1, outcome.size());
        }
    }

    @Test
    public void backLeavesTheRunInterrupted() throws Exception {
        FalconCardNativeActivityNew activity = startRun();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back ends the run as a user back-out, and the facade no longer holds a running app
        // afterwards.
        assertEquals("failure:" + ZFaceActivity.RET_CODE_USER_BACK, outcome.get(0));
        assertTrue(activity.isFinishing());
        assertNull(ZLZFacade.getInstance().getRunningApp());
    }

    // A camera that opens with no preview size cannot feed the scan: the run ends with the SDK's
    // camera init code.
    @Test
    public void cameraWithoutPreviewSizeInterruptsTheRun() throws Exception {
        // The camera shadow keeps the parameters of camera 0 for the whole run of tests: set back.
        Camera device = Camera.open();
        // The preview size is set to 0x0 and the camera released so the screen can open the same
        // camera with those parameters; the original size is kept to restore it.
        Camera.Parameters parameters = device.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        int width = size.width;
        int height = size.height;
        parameters.setPreviewSize(0, 0);
        device.setParameters(parameters);
        device.release();
        FalconCardNativeActivityNew activity;
        // The restore sits in finally so later tests get the original preview size back even if
        // startRun throws.
        try {
            activity = startRun();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            device = Camera.open();
            parameters = device.getParameters();
            parameters.setPreviewSize(width, height);
            device.setParameters(parameters);
            device.release();
        }
        assertEquals("failure:" + DocZCodeConstant.CAMERA_INIT_ERROR, outcome.get(0));
        assertTrue(activity.isFinishing());
    }
}
