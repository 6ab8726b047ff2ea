/*
 * Drives the face liveness screens end to end under Robolectric. Each run starts through
 * MetaInfoProvider.startVerification, whose callback writes success or failure into a shared
 * outcome list, and then builds the activity the flow started. Preview frames are pushed through
 * the shadow camera, algorithm events go straight to the presenter, and uploads reach a
 * MockWebServer whose queued productRetCode decides the result. tearDown destroys the activity and
 * resets the service manager and upload URL so one test's state does not carry into the next. The
 * last tests exercise PhotinusEmulator's states on their own.
 */
package com.alipay.zoloz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.zoloz.config.ConfigCenter;
import com.alipay.zoloz.hardware.camera.impl.AndroidImpl;
import com.alipay.zoloz.hardware.camera.widget.AbsSurfaceView;
import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.toyger.face.LivenessAction;
import com.alipay.zoloz.toyger.face.ToygerFaceService;
import com.alipay.zoloz.toyger.photinus.Frame;
import com.alipay.zoloz.toyger.photinus.PhotinusCallbackListener;
import com.alipay.zoloz.video.PhotinusEmulator;
import com.alipay.zoloz.zface.group.ZFaceGroupActivity;
import com.alipay.zoloz.zface.group.ZFaceGroupPresenter;
import com.alipay.zoloz.zface.ui.GarfieldActivity;
import com.alipay.zoloz.zface.ui.animation.ShowGuideAnimationManager;
import com.alipay.zoloz.zface.ui.utils.AnimationStatus;
import com.ap.drabelio.hummer.api.ZLZFacade;

import app.bio.MetaInfoProvider;
import app.bio.ResultCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
public class ZFaceGroupTest {

    /**
     * Filled by the callback in startIntent with "success:" or "failure:" plus the callback's
     * text; tests wait until it is non-empty and then read the first entry.
     */
    private final List<String> outcome = new ArrayList<>();
    /**
     * Set only by startRun; a test that builds its own controller must destroy it itself, as the
     * Garfield test does.
     */
    private ActivityController<ZFaceGroupActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the activity through pause, stop and destroy so it is not left alive into the
            // next test.
            controller.pause().stop().destroy();
        }
        // Drops the shared service instance and clears the upload URL that each upload test sets
        // on the ConfigCenter singleton.
        BioServiceManager.destroyInstance();
        ConfigCenter.getInstance().setUploadUrl(null);
    }

    /** Starts the face run the way the verification flow does, and opens the activity it starts. */
    private ZFaceGroupActivity startRun(JSONObject extra) throws Exception {
        // Action 1994 is the one that routes to ZFaceGroupActivity; the assertion below fails if
        // the flow started any other screen.
        Intent started = startIntent(1994, extra);
        assertEquals(ZFaceGroupActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when the caller looks up the camera.
        controller = Robolectric.buildActivity(ZFaceGroupActivity.class, started).setup();
        return controller.get();
    }

    private Intent startIntent(int bioAction, JSONObject extra) throws Exception {
        // A plain host activity: the flow starts the face screen from it, and its shadow keeps
        // that intent for the caller.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject config = new JSONObject();
        config.put("bioType", 100);
        config.put("bioAction", bioAction);
        config.put("bisToken", "bis-1");
        config.put(strings.StringTable.get(38979), new JSONObject());
        // putAll lets each caller's extra keys add to or override the defaults set above.
        config.putAll(extra);
        // The callback can fire after an upload finishes, so results are collected into the shared
        // list instead of being returned.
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
        // Null when the flow started no activity; startRun would then fail on getComponent.
        return shadowOf(host).getNextStartedActivity();
    }

    private static Camera camera(Activity activity) {
        AbsSurfaceView surface = activity.findViewById(ZR.id.zface_surface_view);
        // The surface view's camera interface is cast to AndroidImpl to reach the
        // android.hardware.Camera whose shadow accepts preview callbacks.
        return ((AndroidImpl) surface.getCameraInterface()).getCamera();
    }

    /** An NV21 frame: textured (stripes of dark and light luminance) or flat. */
    private static byte[] frame(Camera camera, boolean textured) {
        // Sized from the camera's own preview size so the callback gets a buffer of the length
        // that preview implies.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int n = size.width * size.height;
        // NV21 holds one luminance byte per pixel, then half as many chroma bytes: a 4x2 preview
        // gives n = 8 and a 12-byte buffer.
        byte[] data = new byte[n * 3 / 2];
        for (int i = 0; i < data.length; i++) {
            // In a textured frame, luminance alternates in runs of 8 bytes: 60 for indices 0 to 7,
            // 200 for 8 to 15, and so on. Chroma bytes, and every byte of a flat frame, are 128.
            // With n = 8 the textured buffer is eight 60s followed by four 128s.
            data[i] = (byte) (i < n && textured && (i / 8) % 2 == 0 ? 60 : (i < n && textured ? 200 : 128));
        }
        return data;
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms real sleep plus 100 ms of main-looper time, about 5 s of
        // wall clock. On timeout it returns quietly, and the caller's next assertion reports the
        // failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Runs main-thread tasks queued in the meantime; the test thread's sleep by itself
            // does not run them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    // The face run started from the verification flow captures on the camera stand-in,
    // records its video, uploads the result and reports the server's pass back to the flow.
    @Test
    public void faceRunCapturesRecordsVideoUploadsAndCompletes() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // 1001 is the code this test expects to end in success with RET_CODE_OK.
            server.enqueue(new MockResponse().setBody("{\"productRetCode\":1001}"));
            server.start();
            // Sends uploads to the mock server; tearDown clears the URL again.
            ConfigCenter.getInstance().setUploadUrl(server.url("/face").toString());
            JSONObject coll = new JSONObject();
            // frameCount 3 is why three textured frames in a row end the capture below; the other
            // keys turn on camera-frame and screen collection.
            coll.put("frameCount", 3);
            coll.put("collectCameraFrame", true);
            coll.put("collectScreen", true);
            coll.put("falconCollectTime", 100);
            JSONObject extra = new JSONObject();
            extra.put("coll", coll);
            ZFaceGroupActivity activity = startRun(extra);
            Camera camera = camera(activity);
            assertNotNull(camera);
            ZFaceGroupPresenter presenter = (ZFaceGroupPresenter) activity.getPresenter();

            // A flat frame is no face; three textured ones in a row finish the capture.
            shadowOf(camera).invokePreviewCallback(frame(camera, false));
            // A flat frame alone must not mark a frame as shown.
            assertFalse(activity.mIsShowFrame);
            for (int i = 0; i < 3; i++) {
                shadowOf(camera).invokePreviewCallback(frame(camera, true));
            }
            assertTrue(activity.mIsShowFrame);

            waitFor(() -> !outcome.isEmpty());
            // Returns null after one second if no upload arrived, which the next assertion
            // catches.
            RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
            assertNotNull(request);
            // The body is JSON carrying the token passed in by startIntent and a non-empty content
            // field.
            JSONObject body = JSON.parseObject(request.getBody().readUtf8());
            assertEquals("bis-1", body.getString("bisToken"));
            assertTrue(body.getString("content").length() > 0);
            assertEquals("success:" + ZLZFacade.RET_CODE_OK, outcome.get(0));
            // After reporting to the flow, the activity closes itself.
            assertTrue(activity.isFinishing());
            // The kept face frame, the screen copy and the last camera frame went into the video.
            assertEquals(3, presenter.getPhotinusEmulator().getFrameNums());
            assertEquals(PhotinusEmulator.State.COMPLETED, presenter.getPhotinusEmulator().getCurrentState());
        }
    }

    // The liveness events come from the algorithm (its map keys are hidden strings); here they are
    // sent as it sends them. The photinus action colours the page and feeds frames to the video.
    @Test
    public void photinusActionColoursThePageAndRecordsItsFrames() throws Exception {
        JSONArray actions = new JSONArray();
        JSONObject photinus = new JSONObject();
        // A single photinus action, so the step index "0" sent below can only name it.
        photinus.put("name", LivenessAction.ACTION_PHOTINUS);
        actions.add(photinus);
        JSONObject extra = new JSONObject();
        extra.put("actions", actions);
        ZFaceGroupActivity activity = startRun(extra);
        ZFaceGroupPresenter presenter = (ZFaceGroupPresenter) activity.getPresenter();
        Camera camera = camera(activity);

        Map<String, Object> start = new HashMap<>();
        // The same one-entry map goes with events -10 and -14; after both, the current action is
        // the photinus one.
        start.put(ns.StringTable.get(8125), "0");
        presenter.onEvent(-10, start);
        presenter.onEvent(-14, start);
        assertEquals(LivenessAction.ACTION_PHOTINUS, activity.getCurrentActionName());

        Map<String, Object> colour = new HashMap<>();
        // Sent as a hex string; the cover is expected to end up as Color.RED.
        colour.put(ns.StringTable.get(41238), "#FF0000");
        presenter.onEvent(-15, colour);
        // The cover colour is read only after the main looper idles, since the colour is applied
        // there.
        shadowOf(Looper.getMainLooper()).idle();
        View cover = activity.findViewById(ZR.id.zface_color_cover);
        assertEquals(Color.RED, ((ColorDrawable) cover.getBackground()).getColor());
        // After a colour event the emulator waits for frames.
        assertEquals(PhotinusEmulator.State.AWAITING_FRAMES, presenter.getPhotinusEmulator().getCurrentState());

        // One queued colour gives one video frame; the next frame adds none.
        shadowOf(camera).invokePreviewCallback(frame(camera, false));
        // Both frames are flat, so texture plays no part in whether a frame is kept for the video;
        // only the first adds one.
        shadowOf(camera).invokePreviewCallback(frame(camera, false));
        assertEquals(1, presenter.getPhotinusEmulator().getFrameNums());

        // Event -11 clears the cover and adds a record whose inner value is 1.
        presenter.onEvent(-11, new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) cover.getBackground()).getColor());
        assertTrue(presenter.getRecords().contains(
                ns.StringTable.get(41237) + "{" + ns.StringTable.get(41236) + "=1}"));

        // Losing the face drops the video.
        presenter.onEvent(ToygerFaceService.EVENT_NO_FACE, new HashMap<>());
        // The presenter drops the emulator entirely rather than keep a partial video.
        assertNull(presenter.getPhotinusEmulator());
    }

    // The guide animation screen follows the algorithm's state over the camera preview.
    @Test
    public void garfieldScreenGuidesUntilTheFaceIsInViewThenCompletes() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"productRetCode\":1001}"));
            server.start();
            ConfigCenter.getInstance().setUploadUrl(server.url("/face").toString());
            JSONObject coll = new JSONObject();
            // With frameCount 2, one textured frame is half the capture, which is where the 0.5
            // progress below comes from.
            coll.put("frameCount", 2);
            JSONObject extra = new JSONObject();
            extra.put("coll", coll);
            // Action 1993 routes to GarfieldActivity instead of the group screen.
            Intent started = startIntent(1993, extra);
            assertEquals(GarfieldActivity.class.getName(), started.getComponent().getClassName());
            // Built here rather than through startRun, so the controller field stays null and the
            // finally block below must destroy it.
            ActivityController<GarfieldActivity> garfield = Robolectric.buildActivity(GarfieldActivity.class, started).setup();
            try {
                GarfieldActivity activity = garfield.get();
                ShowGuideAnimationManager guide = (ShowGuideAnimationManager) activity.getAnimationManager();
                View root = activity.findViewById(ZR.id.zface_guide_root);
                // The guide root is expected to be drawn at 77% scale.
                assertEquals(0.77f, root.getScaleX(), 0.0001f);
                Camera camera = camera(activity);

                shadowOf(camera).invokePreviewCallback(frame(camera, false));
                // A flat frame leaves the guide scanning; the textured frame that follows moves it
                // to the lift-phone prompt.
                assertEquals(AnimationStatus.SCAN, guide.getCurrentStatus());
                shadowOf(camera).invokePreviewCallback(frame(camera, true));
                assertEquals(AnimationStatus.LIFT_PHONE, guide.getCurrentStatus());
                assertEquals(0.5f, activity.mAlgorithmScheduleProgressBar.getProgress(), 0.0001f);
                shadowOf(camera).invokePreviewCallback(frame(camera, true));
                assertTrue(activity.mIsShowFrame);

                // The second textured frame completes the two-frame capture, so the upload and the
                // success report follow.
                waitFor(() -> !outcome.isEmpty());
                assertEquals("success:" + ZLZFacade.RET_CODE_OK, outcome.get(0));
                assertNotNull(server.takeRequest(1, TimeUnit.SECONDS));
                assertTrue(activity.isFinishing());
            } finally {
                garfield.pause().stop().destroy();
            }
        }
    }

    // The head action: the balls and arrow point the way, and the end of a step shows the success
    // ball and pauses the frames for 800 ms.
    @Test
    public void headActionPointsTheWayAndPausesAtItsEnd() throws Exception {
        JSONArray actions = new JSONArray();
        JSONObject head = new JSONObject();
        head.put("name", LivenessAction.ACTION_HEAD);
        // Orientation 6 is the value the arrow's 90-degree rotation below is checked against.
        head.put("orientation", 6);
        actions.add(head);
        JSONObject mouth = new JSONObject();
        mouth.put("name", LivenessAction.ACTION_MOUSE_OPEN);
        actions.add(mouth);
        JSONObject extra = new JSONObject();
        extra.put("actions", actions);
        ZFaceGroupActivity activity = startRun(extra);
        ZFaceGroupPresenter presenter = (ZFaceGroupPresenter) activity.getPresenter();

        Map<String, Object> step = new HashMap<>();
        step.put(ns.StringTable.get(8125), "0");
        // A second key is sent with the same index; both move to "1" when the test switches to the
        // next action.
        step.put(ns.StringTable.get(37753), "0");
        presenter.onEvent(-10, step);
        presenter.onEvent(-14, step);
        assertEquals(LivenessAction.ACTION_HEAD, activity.getCurrentActionName());
        View arrow = activity.findViewById(ZR.id.zface_arrow);
        View ballEnd = activity.findViewById(ZR.id.zface_ball_end);
        View ballSuccess = activity.findViewById(ZR.id.zface_ball_success);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        assertEquals(90f, arrow.getRotation(), 0.001f);
        assertEquals(View.VISIBLE, ballEnd.getVisibility());

        // Ends the step; the pause it starts lasts 800 ms of looper time, and idling for exactly
        // that long must resume frames and hide the success ball.
        presenter.onEvent(-11, new HashMap<>());
        assertTrue(presenter.isPaused());
        assertEquals(View.VISIBLE, ballSuccess.getVisibility());
        assertEquals("Well done", activity.mZfaceTopTips.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(presenter.isPaused());
        assertEquals(View.INVISIBLE, ballSuccess.getVisibility());
        assertEquals(View.GONE, arrow.getVisibility());

        // The mouth action shares the view and shows no arrow.
        step.put(ns.StringTable.get(8125), "1");
        step.put(ns.StringTable.get(37753), "1");
        presenter.onEvent(-10, step);
        presenter.onEvent(-14, step);
        assertEquals(LivenessAction.ACTION_MOUSE_OPEN, activity.getCurrentActionName());
        assertEquals(View.GONE, arrow.getVisibility());
        assertEquals(View.INVISIBLE, ballEnd.getVisibility());
    }

    @Test
    public void refusedUploadInterruptsTheRun() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // 3001 is not a pass, and the flow's failure message is that raw code.
            server.enqueue(new MockResponse().setBody("{\"productRetCode\":3001}"));
            server.start();
            ConfigCenter.getInstance().setUploadUrl(server.url("/face").toString());
            JSONObject coll = new JSONObject();
            // frameCount 1 lets a single textured frame finish the capture and trigger the upload.
            coll.put("frameCount", 1);
            JSONObject extra = new JSONObject();
            extra.put("coll", coll);
            ZFaceGroupActivity activity = startRun(extra);
            Camera camera = camera(activity);
            shadowOf(camera).invokePreviewCallback(frame(camera, true));
            waitFor(() -> !outcome.isEmpty());
            assertNotNull(server.takeRequest(1, TimeUnit.SECONDS));
            assertEquals("failure:3001", outcome.get(0));
        }
    }

    // The server's retry answer starts the capture over with a new video; the next pass completes.
    @Test
    public void retryAnswerStartsTheCaptureOverAndTheNextPassCompletes() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Responses are served in order: 2002 for the first upload, 1001 for the upload after
            // the restart.
            server.enqueue(new MockResponse().setBody("{\"productRetCode\":2002}"));
            server.enqueue(new MockResponse().setBody("{\"productRetCode\":1001}"));
            server.start();
            ConfigCenter.getInstance().setUploadUrl(server.url("/face").toString());
            JSONObject coll = new JSONObject();
            coll.put("frameCount", 1);
            JSONObject extra = new JSONObject();
            extra.put("coll", coll);
            ZFaceGroupActivity activity = startRun(extra);
            ZFaceGroupPresenter presenter = (ZFaceGroupPresenter) activity.getPresenter();
            Camera camera = camera(activity);
            shadowOf(camera).invokePreviewCallback(frame(camera, true));
            // Kept so the wait below can see the presenter swap in a new emulator.
            PhotinusEmulator first = presenter.getPhotinusEmulator();
            // Waits up to 10 s for the first upload to arrive.
            assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
            waitFor(() -> presenter.getPhotinusEmulator() != first);
            // The retry answer reports nothing to the flow; only the final pass does.
            assertTrue(outcome.isEmpty());
            // The first video was not short (1000 bytes or more), so no short-video retry is recorded.
            assertTrue(first.getVideoBytes().length >= 1000);
            // No record starts with the short-video prefix.
            assertFalse(presenter.getRecords().stream().anyMatch(r -> r.startsWith(ns.StringTable.get(16302))));
            assertEquals(PhotinusEmulator.State.AWAITING_FRAMES, presenter.getPhotinusEmulator().getCurrentState());

            // One more textured frame finishes the new capture and sends the second upload.
            shadowOf(camera).invokePreviewCallback(frame(camera, true));
            waitFor(() -> !outcome.isEmpty());
            assertEquals("success:" + ZLZFacade.RET_CODE_OK, outcome.get(0));
        }
    }

    @Test
    public void unknownActionIsNotStarted() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> codes = new ArrayList<>();
        // Action 1995 routes to no screen.
        new MetaInfoProvider().startVerification(host,
                "{\"bioType\":100,\"bioAction\":1995,\"" + strings.StringTable.get(38979) + "\":{}}",
                new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        codes.add(result);
                    }

                    @Override
                    public void onFailure(String message) {
                        codes.add(message);
                    }
                });
        // The callback has already run when startVerification returns; codes.get(0) would throw
        // otherwise.
        assertEquals(ZLZFacade.RET_CODE_NO_APP, codes.get(0));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    // A writer that could not open its file has stopped: completing ends the run at fault, and a
    // new run can start.
    @Test
    public void completingWithAStoppedWriterEndsTheRunAtFault() {
        PhotinusEmulator emulator = new PhotinusEmulator();
        // A name under a directory that does not exist, so the writer cannot open its file.
        emulator.setFileName("missing/video");
        // initialize still returns true; the failure only shows as AT_FAULT once complete runs.
        assertTrue(emulator.initialize(RuntimeEnvironment.getApplication(), 4, 2, false));
        emulator.begin();
        // Forced straight into the state that complete acts on, skipping any frames.
        emulator.setCurrentState(PhotinusEmulator.State.AWAITING_COMPLETION);
        emulator.complete();
        assertEquals(PhotinusEmulator.State.AT_FAULT, emulator.getCurrentState());
        // AT_FAULT counts as terminal, so a new initialize is allowed.
        assertTrue(emulator.initialize(RuntimeEnvironment.getApplication(), 4, 2, false));
    }

    // The emulator's states: frames are kept only while it awaits them, and the video and its
    // metadata are ready once the writer has finished.
    @Test
    public void emulatorKeepsFramesOnlyWhileAwaitingAndCompletesTheVideo() throws Exception {
        PhotinusEmulator emulator = new PhotinusEmulator();
        List<Uri> ready = new ArrayList<>();
        emulator.addCallbackListener(new PhotinusCallbackListener() {
            @Override
            public void onFilesReady(Uri videoPath) {
                ready.add(videoPath);
            }

            @Override
            public void onEncoderMsgReport(String msg) {
            }

            @Override
            public void onLockCameraParameterRequest() {
            }
        });
        // Width 4 and height 2, the values written at the head of the video checked below.
        assertTrue(emulator.initialize(RuntimeEnvironment.getApplication(), 4, 2, true));
        // Not from a non-terminal state.
        assertFalse(emulator.initialize(RuntimeEnvironment.getApplication(), 4, 2, true));
        // Added before begin, so it does not reach the video.
        emulator.addFrame(new Frame(new byte[]{1, 2, 3}));
        emulator.begin();
        // The frame that is written: four data bytes, which together with the width, height and
        // length fields give 4 + 4 + 4 + 4 = 16 video bytes.
        emulator.addFrame(new Frame(new byte[]{4, 5, 6, 7}, "a"));
        assertEquals(2, emulator.getFrameNums());
        emulator.setCurrentState(PhotinusEmulator.State.AWAITING_COMPLETION);
        emulator.complete();
        // Completion is reported through onFilesReady, so the test waits for the listener before
        // reading the results.
        waitFor(() -> !ready.isEmpty());
        assertEquals(PhotinusEmulator.State.COMPLETED, emulator.getCurrentState());
        assertNotNull(ready.get(0));
        // width, height, then the one kept frame as length and bytes
        assertEquals(4 + 4 + 4 + 4, emulator.getVideoBytes().length);
        JSONObject meta = JSON.parseObject(new String(emulator.getMetaBytes(), "UTF-8"));
        // The metadata's frame list has one entry, matching the single frame written to the video.
        assertEquals(1, ((JSONArray) meta.get(ns.StringTable.get(39682))).size());
    }
}
