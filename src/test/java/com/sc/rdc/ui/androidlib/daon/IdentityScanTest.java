/*
 * Checks the capture flow's screen texts, built from JSON resources the activity carries, at each
 * layer: use cases called straight from Java, view models that publish on the main looper, and
 * dialogs that show the texts and fire their callbacks. It also checks the face SDK's orientation
 * analyzer against simulated sensor readings. setUp builds a fresh activity and repository before
 * every test. The run helper drives a use case's suspending call from Java, and await pumps the
 * main looper until the asynchronous work under test has landed.
 */
package com.sc.rdc.ui.androidlib.daon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.os.Bundle;
import android.view.Surface;
import app.screen.DocumentScreen;
import app.screen.FaceScreen;
import app.screen.FlipScreen;
import app.screen.GuideScreen;
import app.screen.ReviewData;
import app.screen.TimeoutScreen;
import com.qualevik.sdk.face.module.analyzer.OrientationAnalyzer;
import com.sc.rdc.ui.androidlib.daon.data.repositories.InfoRespositoryImpl;
import com.sc.rdc.ui.androidlib.daon.data.repositories.RawInfoRepositoryImpl;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetDocumentInfoUseCase;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetFaceInfoUseCase;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetFlipInfoUseCase;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetGuideInfoUseCase;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetReviewInfoUseCase;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetTimeoutInfoUseCase;
import com.sc.rdc.ui.androidlib.daon.ui.alert.AlertDialog;
import com.sc.rdc.ui.androidlib.daon.ui.alert.AlertViewModel;
import com.sc.rdc.ui.androidlib.daon.ui.review.ReviewDialog;
import com.sc.rdc.ui.androidlib.daon.ui.document_manual.DocumentManualViewModel;
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo;
import com.sc.rdc.ui.androidlib.daon.ui.entities.StatusCode;
import com.sc.rdc.ui.androidlib.daon.ui.face.FaceViewModel;
import com.sc.rdc.ui.androidlib.daon.ui.guide.GuideViewModel;
import com.sc.rdc.ui.androidlib.daon.ui.review.ReviewViewModel;
import com.sc.retail.scmobile.MainActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import transfer.session.SessionClient;

@RunWith(RobolectricTestRunner.class)
public class IdentityScanTest {

    private SessionClient client;
    private MainActivity activity;

    /**
     * Robolectric's setup() carries the activity through create, start and resume, so its
     * resources are ready for the repository built next.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The repository reads the raw JSON through the activity's resources, so each use case
        // below resolves its texts from the app's own bundled files.
        client = new InfoRespositoryImpl(new RawInfoRepositoryImpl(activity.getResources()));
    }

    /**
     * Runs a use case's suspending invoke to its end. Kotlin names a Result-returning function with
     * a suffix, so it is found by prefix. The answer is the value on success, a Result.Failure
     * otherwise.
     */
    private static Object run(Object useCase, Object... args) throws Exception {
        // The continuation Kotlin appends to every suspending function is the one extra parameter
        // over the caller's args; if several methods match, the last one getMethods lists wins.
        java.lang.reflect.Method invoke = null;
        for (java.lang.reflect.Method m : useCase.getClass().getMethods()) {
            if (m.getName().startsWith("invoke") && m.getParameterCount() == args.length + 1) invoke = m;
        }
        // Copied into a second local because the lambda below can capture only an effectively
        // final variable, and invoke is reassigned in the loop.
        java.lang.reflect.Method method = invoke;
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (CoroutineScope scope, Continuation<? super Object> c) -> {
                    // runBlocking's own continuation goes in as the last argument, so a use case
                    // that suspends resumes the blocking wait with its answer instead of losing
                    // it.
                    Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
                    all[args.length] = c;
                    try {
                        return method.invoke(useCase, all);
                    } catch (ReflectiveOperationException e) {
                        // Reflection failures are wrapped unchecked because the lambda's
                        // functional interface declares no checked exceptions.
                        throw new RuntimeException(e);
                    }
                });
    }

    @Test
    public void flowTextsComeFromTheRawJsonFallbackFlow() throws Exception {
        // A language/country pair the app does not list picks flow_a.
        GuideScreen guide = (GuideScreen) run(new GetGuideInfoUseCase(client), "passport", "zz", "xx");
        assertEquals("Scan your passport (A)", guide.getTitle());
        assertEquals("Tips (A)", guide.getMoreInfoGuide().getTitle());

        DocumentScreen doc = (DocumentScreen) run(new GetDocumentInfoUseCase(client), "id_card", "zz", "xx");
        // Only the string form of the screen object is checked, so the test just needs the text to
        // appear somewhere in it, not in a particular field.
        assertTrue(doc.toString().contains("Card front (A)"));
        FaceScreen face = (FaceScreen) run(new GetFaceInfoUseCase(client), "selfie", "zz", "xx");
        assertEquals("Selfie (A)", face.getCaptureType());
        FlipScreen flip = (FlipScreen) run(new GetFlipInfoUseCase(client), "id_card", "zz", "xx");
        assertTrue(flip.toString().contains("Turn the card over (A)"));
        ReviewData review = (ReviewData) run(new GetReviewInfoUseCase(client), "selfie", "zz", "xx");
        assertTrue(review.toString().contains("Check your selfie (A)"));
        // The timeout lookup takes no id, only the language and country pair, so it gets two
        // arguments where the other use cases get three.
        TimeoutScreen timeout = (TimeoutScreen) run(new GetTimeoutInfoUseCase(client), "zz", "xx");
        assertTrue(timeout.toString().contains("Scan timed out (A)"));
    }

    /** A failed Result reaches the caller as its exception. */
    private static Exception failure(Object useCase, Object... args) {
        try {
            run(useCase, args);
        } catch (Exception e) {
            return e;
        }
        // Thrown after the try, and as an Error it would not match catch (Exception) anyway, so a
        // use case that succeeds fails the test here.
        throw new AssertionError("expected a failure");
    }

    @Test
    public void unknownIdsAreFailures() {
        // A selfie has a file name but no document entry, so the document lookup fails.
        failure(new GetDocumentInfoUseCase(client), "selfie", "zz", "xx");
        // Only id_card has a flip entry.
        failure(new GetFlipInfoUseCase(client), "passport", "zz", "xx");
        failure(new GetGuideInfoUseCase(client), "unknown", "zz", "xx");
        failure(new GetFaceInfoUseCase(client), "unknown", "zz", "xx");
    }

    private static void await(java.util.function.BooleanSupplier done) {
        // Ten-second deadline so a condition that never holds fails the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Idling the main looper runs whatever the view models have posted, which is what lets
            // the awaited value change between polls.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    @Test
    public void viewModelsPublishTheFlowTextsOnMain() {
        RequestInfo passport = new RequestInfo("passport", false, "zz", "xx", false);
        GuideViewModel guide = new GuideViewModel();
        java.util.List<String> titles = new java.util.ArrayList<>();
        // The observer is a Kotlin function type, so the Java lambda must return Unit.INSTANCE;
        // every published title is collected, and the wait below looks for the expected one among
        // them.
        guide.getTitleState().observe(t -> { titles.add(t); return kotlin.Unit.INSTANCE; });
        guide.load(activity, passport, null, null);
        await(() -> titles.contains("Scan your passport (A)"));
        // Read straight away once the title has arrived, which assumes load publishes all the
        // guide states in the same pass.
        assertEquals("Start (A)", guide.getSkipTextState().getValue());
        // The passport guide has extra info: the link shows with its text.
        assertEquals(android.view.View.VISIBLE, (int) guide.getVisibilityState().getValue());
        assertEquals("More info (A)", guide.getMoreInfoTextState().getValue());

        // The timeout alert shows the retry texts while retries remain, the manual ones after.
        AlertViewModel retry = new AlertViewModel();
        // The third argument picks the variant: true gives the retry texts, false the
        // manual-capture texts checked below.
        retry.load(activity, passport, true, null);
        await(() -> retry.getButtonState().getValue().equals("Scan again (A)"));
        assertEquals("Try scanning again (A)", retry.getBodyState().getValue().toString());
        AlertViewModel manual = new AlertViewModel();
        manual.load(activity, passport, false, null);
        await(() -> manual.getButtonState().getValue().equals("Capture manually (A)"));
        assertEquals("Take the photo yourself (A)", manual.getBodyState().getValue().toString());

        // Review of a two-sided document shows both photos, in capture order.
        ReviewViewModel review = new ReviewViewModel();
        RequestInfo card = new RequestInfo("id_card", true, "zz", "xx", false);
        // The list order is the capture order: the second path, the back, is expected as the
        // second photo.
        review.load(activity, card, java.util.Arrays.asList("/a/front.jpg", "/a/back.jpg"), null, null, null);
        await(() -> review.getMiddleText().getValue().equals("Confirm (A)"));
        assertEquals("Scan again (A)", review.getLeftText().getValue());
        assertEquals("/a/back.jpg", review.getSecondPhotoUri().getValue().getPath());
    }

    // The document dialog's failed lookup reaches the plugin (IdentityScanPluginTest); the manual
    // capture's and the face screen's reach their error callbacks too.
    @Test
    public void failedLookupsReachTheErrorCallback() {
        RequestInfo selfie = new RequestInfo("selfie", false, "zz", "xx", false);
        java.util.List<String> errors = new java.util.ArrayList<>();
        // String.valueOf turns each status code into its string form, which is what is compared
        // with "FAILURE" below.
        kotlin.jvm.functions.Function2<StatusCode, String, kotlin.Unit> onError =
                (code, message) -> { errors.add(String.valueOf(code)); return kotlin.Unit.INSTANCE; };
        // A selfie has no document entry, and no face entry is named "unknown".
        new DocumentManualViewModel().load(activity, selfie, false, null, null, onError);
        new FaceViewModel().load(activity, new RequestInfo("unknown", false, "zz", "xx", false), null, null, onError);
        // Both loads run asynchronously and may finish in either order; the check holds either way
        // because both codes are expected to be the same.
        await(() -> errors.size() == 2);
        assertEquals(java.util.Arrays.asList("FAILURE", "FAILURE"), errors);
    }

    /**
     * Looks a text view up in the dialog's content by its view id and returns its current text.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void timeoutAlertAndReviewDialogsShowTheFlowAndRunTheirActions() {
        RequestInfo card = new RequestInfo("id_card", true, "zz", "xx", false);
        // A one-element array so the callback lambda can change a count it captures.
        int[] retried = {0};
        AlertDialog alert = new AlertDialog(activity, card, true, () -> { retried[0]++; return kotlin.Unit.INSTANCE; });
        alert.show();
        await(() -> text(alert, common.ViewIds.title).equals("Scan timed out (A)"));
        // Title, message and body each have their own view.
        assertEquals("We could not read the document (A)", text(alert, common.ViewIds.message));
        assertEquals("Try scanning again (A)", text(alert, common.ViewIds.detail));
        alert.findViewById(common.ViewIds.confirm).performClick();
        // Asserted right after the click, so the confirm button is expected to run the retry
        // callback synchronously.
        assertEquals(1, retried[0]);

        java.util.List<String> calls = new java.util.ArrayList<>();
        ReviewDialog review = new ReviewDialog(activity, card, java.util.Arrays.asList("/a/front.jpg", "/a/back.jpg"),
                () -> { calls.add("accept"); return kotlin.Unit.INSTANCE; },
                () -> { calls.add("reject"); return kotlin.Unit.INSTANCE; },
                () -> { calls.add("dismiss"); return kotlin.Unit.INSTANCE; });
        review.show();
        await(() -> text(review, common.ViewIds.dialogButton).equals("Confirm (A)"));
        assertEquals("Scan again (A)", text(review, common.ViewIds.reviewLeftButton));
        // A two-sided document shows the second photo card.
        assertEquals(android.view.View.VISIBLE, review.findViewById(common.ViewIds.reviewCard).getVisibility());
        review.findViewById(common.ViewIds.dialogButton).performClick();
        review.findViewById(common.ViewIds.reviewLeftButton).performClick();
        review.findViewById(common.ViewIds.reviewRightButton).performClick();
        // Each button fires exactly one callback, and they arrive in the order the buttons were
        // clicked: middle accepts, left rejects, right dismisses.
        assertEquals(java.util.Arrays.asList("accept", "reject", "dismiss"), calls);
    }

    @Test
    public void manualCaptureClosesAndReportsCameraErrorsAsFailure() {
        RequestInfo card = new RequestInfo("id_card", true, "zz", "xx", false);
        java.util.List<String> calls = new java.util.ArrayList<>();
        com.sc.rdc.ui.androidlib.daon.ui.document_manual.DocumentManualDialog manual =
                new com.sc.rdc.ui.androidlib.daon.ui.document_manual.DocumentManualDialog(activity, card, false,
                        path -> { calls.add("saved " + path); return kotlin.Unit.INSTANCE; },
                        () -> { calls.add("cancel"); return kotlin.Unit.INSTANCE; },
                        (code, message) -> { calls.add(code + " " + message); return kotlin.Unit.INSTANCE; });
        // create() builds the views without starting the camera (that happens in onStart).
        manual.create();
        manual.findViewById(common.ViewIds.manualClose).performClick();
        com.sc.rdc.ui.androidlib.daon.ui.views.Camera2View camera = manual.findViewById(common.ViewIds.manualCamera);
        // The camera view's error callback is fired by hand; the dialog is expected to forward it
        // as a FAILURE code with the same message.
        camera.getOnError().invoke("camera closed");
        // The close click gives the single cancel, and the camera error gives code and message
        // joined by a space.
        assertEquals(java.util.Arrays.asList("cancel", "FAILURE camera closed"), calls);
    }

    /**
     * The face SDK's orientation analyzer, held in portrait, turns accelerometer and magnetometer
     * readings into pitch and roll in degrees, as absolute values: a phone tilted 30 degrees to
     * the left reads the same roll as one tilted 30 degrees to the right.
     */
    @Test
    public void orientationAnalyzerReportsAbsoluteTiltInPortrait() {
        float g = 9.81f;
        // 0.5 and 0.8660254 are sin 30 and cos 30 degrees, so gravity splits between x and z as
        // for a phone tilted 30 degrees sideways; the sign of x picks the side.
        float[] left = tilt(g * 0.5f, g * 0.8660254f);
        float[] right = tilt(-g * 0.5f, g * 0.8660254f);
        assertEquals(30f, left[0], 0.5f);
        assertEquals(30f, right[0], 0.5f);
        assertEquals(0f, left[1], 0.5f);

        // All of gravity on y is the phone held upright: the first value reads 0 and the second
        // 90.
        float[] upright = tiltY(g);
        assertEquals(0f, upright[0], 0.5f);
        assertEquals(90f, upright[1], 0.5f);
    }

    /** A reading the rotation cannot be worked out from still wakes a caller waiting for one. */
    @Test
    public void orientationWaiterReturnsEmptyWhenTheRotationFails() throws InterruptedException {
        OrientationAnalyzer analyzer = new OrientationAnalyzer(activity, Surface.ROTATION_0);
        Bundle[] returned = new Bundle[1];
        // Passing a null bitmap makes analyze block until a sensor reading arrives, so it runs on
        // its own thread.
        Thread waiter = new Thread(() -> returned[0] = analyzer.analyze((Bitmap) null));
        waiter.start();
        // Waiting for the WAITING state makes sure the thread is blocked inside analyze before the
        // readings are sent.
        await(() -> waiter.getState() == Thread.State.WAITING);
        // No gravity (free fall): getRotationMatrix fails.
        analyzer.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0f, 0f, 0f}).build());
        analyzer.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[] {0f, 30f, -30f}).build());
        // The five-second bound keeps a waiter that is never woken from hanging the test; the next
        // assert then fails.
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        // An empty bundle is how analyze reports that no orientation could be worked out.
        assertTrue(returned[0].isEmpty());
    }

    /** Roll and pitch read back from a fresh analyzer after one accelerometer reading (x, 0, z). */
    private float[] tilt(float x, float z) {
        // The magnetometer reading is not parallel to any gravity vector used here, so a rotation
        // can be worked out from the two readings.
        return orient(new float[] {x, 0f, z}, new float[] {0f, 30f, -30f});
    }

    private float[] tiltY(float y) {
        // A field along -z, at right angles to gravity on y, so the rotation is still well
        // defined.
        return orient(new float[] {0f, y, 0f}, new float[] {0f, 0f, -40f});
    }

    private float[] orient(float[] accelerometer, float[] magnetometer) {
        // A fresh analyzer for each reading, so no earlier sensor values carry over between cases.
        com.qualevik.sdk.face.module.analyzer.OrientationAnalyzer analyzer =
                new com.qualevik.sdk.face.module.analyzer.OrientationAnalyzer(activity, android.view.Surface.ROTATION_0);
        analyzer.onSensorChanged(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
                .setValues(accelerometer).build());
        analyzer.onSensorChanged(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_MAGNETIC_FIELD))
                .setValues(magnetometer).build());
        android.os.Bundle[] reported = new android.os.Bundle[1];
        // An empty frame is enough because only the sensor readings feed the result; the callback
        // is expected to run before analyze returns, since reported is read right after.
        analyzer.analyze(new com.qualevik.sdk.face.YUV(new byte[0], 0, 0), new android.os.Bundle(),
                (name, bundle, yuv) -> reported[0] = bundle);
        android.os.Bundle result = reported[0];
        // The first and second read-back values come out under two keys looked up in the string
        // table.
        return new float[] {result.getFloat(ns.StringTable.get(13335)), result.getFloat(ns.StringTable.get(13336))};
    }
}
