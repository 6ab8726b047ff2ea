package com.microblink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.microblink.activity.BlinkCardActivity;
import com.microblink.activity.BlinkIdActivity;
import com.microblink.activity.DocumentVerificationActivity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.croatia.CroatiaCombinedRecognizer;
import com.microblink.entities.recognizers.blinkid.passport.PassportRecognizer;
import com.microblink.activity.FieldByFieldScanActivity;
import com.microblink.entities.parsers.Parser;
import com.microblink.entities.parsers.config.fieldbyfield.FieldByFieldBundle;
import com.microblink.entities.parsers.config.fieldbyfield.FieldByFieldElement;
import com.microblink.entities.parsers.licenseplates.LicensePlatesParser;
import com.microblink.entities.parsers.vin.VinParser;
import com.microblink.fragment.RecognizerRunnerFragment;
import com.microblink.uisettings.FieldByFieldUISettings;
import com.microblink.geometry.Rectangle;
import com.microblink.hardware.orientation.Orientation;
import com.qualevik.dmds.managers.ScanOverlayController;
import com.qualevik.dmds.models.DMDSDefaultUiOptions;
import com.qualevik.dmds.models.DMDSQuadrangle;
import com.qualevik.dmds.models.ScanProgress;
import com.microblink.fragment.overlay.blinkid.BlinkIdOverlaySettings;
import com.microblink.fragment.overlay.verification.settings.BlinkCardOverlaySettings;
import com.microblink.fragment.overlay.verification.settings.DocumentVerificationOverlaySettings;
import com.microblink.hardware.camera.CameraType;
import com.microblink.library.R;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.uisettings.BlinkCardUISettings;
import com.microblink.uisettings.BlinkIdUISettings;
import com.microblink.uisettings.DocumentVerificationUISettings;
import com.microblink.uisettings.UISettings;
import com.microblink.view.blinkid.BlinkidCameraOverlay;
import com.microblink.view.recognition.RecognizerRunnerView;
import com.microblink.view.recognition.ScanResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The scan overlays and the screens that host them: UI settings carried in an Intent to the scan
 * activities, the RecognizerRunnerFragment and its overlay controllers (steps, dialogs, torch,
 * results). The native recognizer engine is the sandbox's: com.microblink is instrumented, so its
 * native methods return empty values; a real scan stops at the device profiles (and the licence is
 * never accepted), so the rules after a scan are driven through the view's own result listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.microblink"}, shadows = {OverlayTest.ShadowRecognizerResult.class,
        OverlayTest.ShadowParserResult.class, OverlayTest.ShadowVinResult.class})
public class OverlayTest {

    /** Engine stand-in: the state every recognizer result reports (0 Empty, 2 Valid). */
    @Implements(Recognizer.Result.class)
    public static class ShadowRecognizerResult {
        static int state = 0;

        @Implementation
        protected static int nativeGetResultState(long nativeContext) {
            return state;
        }
    }

    /** Engine stand-in: the state every parser result reports (0 Empty, 2 Valid). */
    @Implements(Parser.Result.class)
    public static class ShadowParserResult {
        static int state = 0;

        @Implementation
        protected static int nativeGetResultState(long nativeContext) {
            return state;
        }
    }

    /** Engine stand-in: the VIN the parser read. */
    @Implements(VinParser.Result.class)
    public static class ShadowVinResult {
        @Implementation
        protected static String vinNativeGet(long resultPtr) {
            return "1HGCM82633A004352";
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowRecognizerResult.state = 0;
        ShadowParserResult.state = 0;
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent intentFor(UISettings settings) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), settings.getTargetActivity());
        settings.saveToIntent(intent);
        return intent;
    }

    private static RecognizerRunnerFragment fragmentOf(FragmentActivity activity) {
        return (RecognizerRunnerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.recognizer_runner_view_container);
    }

    /** The view hands a scan result to its listener (the fragment, which tells the overlay). */
    private static void scanDone(RecognizerRunnerView view, RecognitionSuccessType type) {
        ScanResultListener listener = ReflectionHelpers.getField(view, "mScanResultListener");
        listener.onScanningDone(type);
        idle();
    }

    private static String text(TextView view) {
        return view.getText() == null ? null : view.getText().toString();
    }

    // UI settings are saved to an Intent and read back from it, turned into overlay settings,
    // and each names the activity that shows them; the activity started with that Intent builds its
    // overlay from the settings.
    @Test
    public void uiSettingsTravelInTheIntentAndStartTheirActivity() {
        DocumentVerificationUISettings settings = new DocumentVerificationUISettings(new RecognizerBundle(new PassportRecognizer()));
        settings.setFirstSideInstructions("Front of the card");
        settings.setCameraTypeForDocumentScan(CameraType.CAMERA_FRONTFACE);
        settings.setDocumentDataMatchRequired(false);
        settings.setDialogNotMatchTitleResourceID(R.string.mb_warning_title);
        Intent intent = intentFor(settings);

        DocumentVerificationUISettings read = new DocumentVerificationUISettings(intent);
        assertEquals("Front of the card", read.getFirstSideInstructions());
        assertEquals(CameraType.CAMERA_FRONTFACE, read.getCameraTypeForDocumentScan());
        assertFalse(read.getIsDocumentDataMatchRequired());
        assertTrue(read.getDocumentRecognizerBundle().getRecognizers()[0] instanceof PassportRecognizer);
        // options never set keep their defaults
        assertEquals(R.layout.mb_camera_splash, read.getSplashScreenLayoutResourceID());
        assertEquals(R.drawable.mb_ic_exit, read.getBackIconResourceID());

        assertEquals(DocumentVerificationActivity.class, read.getTargetActivity());
        assertEquals(BlinkCardActivity.class, new BlinkCardUISettings((RecognizerBundle) null).getTargetActivity());
        assertEquals(BlinkIdActivity.class, new BlinkIdUISettings((RecognizerBundle) null).getTargetActivity());

        DocumentVerificationActivity activity = Robolectric.buildActivity(DocumentVerificationActivity.class, intent).setup().get();
        DocumentVerificationOverlaySettings overlay = read.toOverlaySettings(activity);
        assertEquals("Front of the card", overlay.getInstructionsResources().getFirstSideInstructions());
        assertEquals(CameraType.CAMERA_FRONTFACE, overlay.getCameraSettings().type);
        assertFalse(overlay.isDocumentDataMatchRequired());
        assertEquals(activity.getString(R.string.mb_warning_title), overlay.getVerificationResources().getSidesNotMatchingTitle());

        RecognizerRunnerView view = fragmentOf(activity).getRecognizerRunnerView();
        assertNotNull(view);
        assertEquals(RecognizerRunnerView.State.RESUMED, view.getState());
        assertEquals(CameraType.CAMERA_FRONTFACE, view.getCameraType());
        idle();
        TextView instructions = activity.findViewById(R.id.documentScanInstructions);
        assertEquals("Front of the card", text(instructions));
    }

    // The document verification overlay in its activity: the first side's instructions and
    // icon, and a scan that stops at the camera choice: CameraSelector2 reads the device profiles,
    // whose asset is named by a hidden string (37957), so no camera opens, no torch button shows,
    // the splash goes and the overlay shows the error dialog, whose button leaves the screen.
    @Test
    public void documentOverlayRunsInItsActivityAndStopsAtTheDeviceProfiles() {
        DocumentVerificationUISettings settings = new DocumentVerificationUISettings(new RecognizerBundle(new PassportRecognizer()));
        ActivityController<DocumentVerificationActivity> controller =
                Robolectric.buildActivity(DocumentVerificationActivity.class, intentFor(settings)).setup();
        DocumentVerificationActivity activity = controller.get();
        RecognizerRunnerView view = fragmentOf(activity).getRecognizerRunnerView();
        idle();
        TextView instructions = activity.findViewById(R.id.documentScanInstructions);
        assertEquals(activity.getString(R.string.mb_tooltip_front_id), text(instructions));
        assertNotNull(instructions.getCompoundDrawables()[2]);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // one for the camera's stop at the profiles, one for the engine's licence refusal
        assertEquals(2, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.mb_error_initializing),
                Shadows.shadowOf(dialog).getMessage().toString());
        // the splash layout is gone: only the camera view is left in the fragment
        ViewGroup root = (ViewGroup) fragmentOf(activity).getView();
        assertEquals(1, root.getChildCount());
        assertSame(view, root.getChildAt(0));

        idleFor(600);
        assertNull(ReflectionHelpers.getField(view, "mCamera"));
        assertNull(((TextureView) view.getChildAt(0)).getSurfaceTextureListener());
        ImageView torch = activity.findViewById(R.id.defaultTorchButton);
        assertEquals(View.GONE, torch.getVisibility());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    // The glare rule: the engine's glare callback shows the glare message, which hides itself
    // 1.5 s after the last glare while the overlay runs; the end of glare changes nothing.
    @Test
    public void glareMessageShowsAndHidesItself() {
        DocumentVerificationUISettings settings = new DocumentVerificationUISettings(new RecognizerBundle(new PassportRecognizer()));
        DocumentVerificationActivity activity =
                Robolectric.buildActivity(DocumentVerificationActivity.class, intentFor(settings)).setup().get();
        RecognizerRunnerView view = fragmentOf(activity).getRecognizerRunnerView();
        idle();
        TextView glare = activity.findViewById(R.id.tvGlareMessage);
        assertEquals(activity.getString(R.string.mb_tooltip_glare), text(glare));
        assertEquals(View.INVISIBLE, glare.getVisibility());

        view.getMetadataCallbacks().getGlareCallback().onGlare(true);
        idle();
        assertEquals(View.VISIBLE, glare.getVisibility());
        view.getMetadataCallbacks().getGlareCallback().onGlare(false);
        idleFor(1000);
        assertEquals(View.VISIBLE, glare.getVisibility());
        idleFor(600);
        assertEquals(View.INVISIBLE, glare.getVisibility());
    }

    // The field-by-field overlay in its activity: the first field's instruction and the
    // scanning region; a valid read is offered, accepted with the button, the screen recreated
    // keeps its place, the optional second field is skipped, and the fields (with the parsers'
    // values) go back to the caller.
    @Test
    public void fieldByFieldOverlayScansAcceptsAndSkipsFields() {
        FieldByFieldElement vin = new FieldByFieldElement(new VinParser(), "VIN", "Scan the VIN");
        FieldByFieldElement plate = new FieldByFieldElement(new LicensePlatesParser(), "Plate", "Scan the plate");
        plate.setOptional(true);
        FieldByFieldUISettings settings = new FieldByFieldUISettings(new FieldByFieldBundle(vin, plate));
        Intent intent = intentFor(settings);
        FieldByFieldUISettings read = new FieldByFieldUISettings(intent);
        assertEquals(2, read.getFieldByFieldBundle().getElements().length);
        assertTrue(read.getFieldByFieldBundle().getElements()[1].isOptional());
        assertEquals(FieldByFieldScanActivity.class, read.getTargetActivity());

        ActivityController<FieldByFieldScanActivity> controller =
                Robolectric.buildActivity(FieldByFieldScanActivity.class, intent).setup();
        FieldByFieldScanActivity activity = controller.get();
        idle();
        RecognizerRunnerView view = fragmentOf(activity).getRecognizerRunnerView();
        assertEquals("Scan the VIN", text((TextView) activity.findViewById(R.id.txtMessage)));
        // the portrait region of the overlay
        assertEquals(0.05f, view.getScanningRegion().getX(), 1e-6);
        assertEquals(0.34f, view.getScanningRegion().getY(), 1e-6);

        // nothing is offered for a read the parser did not accept
        scanDone(view, RecognitionSuccessType.SUCCESSFUL);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layResult).getVisibility());

        ShadowParserResult.state = 2;
        scanDone(view, RecognitionSuccessType.SUCCESSFUL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layResult).getVisibility());
        assertEquals("1HGCM82633A004352", text((TextView) activity.findViewById(R.id.txtResult)));

        activity.findViewById(R.id.btnAccept).performClick();
        idleFor(600);
        assertEquals("Scan the plate", text((TextView) activity.findViewById(R.id.txtMessage)));
        // a recreated screen goes on with the field it saved
        activity = controller.recreate().get();
        idleFor(600);
        assertEquals("Scan the plate", text((TextView) activity.findViewById(R.id.txtMessage)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.laySkip).getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnSkip).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        FieldByFieldBundle returned = new FieldByFieldBundle();
        assertTrue(returned.loadFromIntent(Shadows.shadowOf(activity).getResultIntent()));
        assertEquals(2, returned.getElements().length);
    }

    // Results to the listener. With the data match off, a successful scan of the (only) step
    // returns the recognizer bundle with its results in the activity's result.
    @Test
    public void successfulScanReturnsTheBundleToTheCaller() {
        DocumentVerificationUISettings settings = new DocumentVerificationUISettings(new RecognizerBundle(new PassportRecognizer()));
        settings.setDocumentDataMatchRequired(false);
        DocumentVerificationActivity activity =
                Robolectric.buildActivity(DocumentVerificationActivity.class, intentFor(settings)).setup().get();
        RecognizerRunnerView view = fragmentOf(activity).getRecognizerRunnerView();

        // an unsuccessful recognition is ignored: scanning goes on
        scanDone(view, RecognitionSuccessType.UNSUCCESSFUL);
        assertFalse(activity.isFinishing());

        ShadowRecognizerResult.state = 2;
        scanDone(view, RecognitionSuccessType.SUCCESSFUL);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        RecognizerBundle returned = new RecognizerBundle(new PassportRecognizer());
        assertTrue(returned.loadFromIntent(result));
    }

    // The data match rule: a valid combined result whose sides don't match shows the retry dialog
    // of the verification resources (a timed-out scan the timeout dialog); scanning stays paused
    // until the retry button restarts from the first side.
    @Test
    public void mismatchedSidesShowTheRetryDialogs() {
        DocumentVerificationUISettings settings = new DocumentVerificationUISettings(new RecognizerBundle(new CroatiaCombinedRecognizer()));
        DocumentVerificationActivity activity =
                Robolectric.buildActivity(DocumentVerificationActivity.class, intentFor(settings)).setup().get();
        RecognizerRunnerView view = fragmentOf(activity).getRecognizerRunnerView();

        // the engine reports the combined result valid and (no engine) the sides not matching
        ShadowRecognizerResult.state = 2;
        scanDone(view, RecognitionSuccessType.SUCCESSFUL);
        assertFalse(activity.isFinishing());
        assertTrue(view.isScanningPaused());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.mb_data_not_match_title), Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.mb_data_not_match_msg), Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(view.isScanningPaused());

        scanDone(view, RecognitionSuccessType.PARTIAL);
        AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.mb_recognition_timeout_dialog_title), Shadows.shadowOf(timeout).getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    // The card overlay: without an accepted licence the branding stays visible; after the first
    // side the card flips and the second side's instructions follow.
    @Test
    public void cardOverlayFlipsToTheSecondSide() {
        BlinkCardUISettings settings = new BlinkCardUISettings(new RecognizerBundle(new PassportRecognizer()));
        BlinkCardActivity activity = Robolectric.buildActivity(BlinkCardActivity.class, intentFor(settings)).setup().get();
        idle();
        BlinkidCameraOverlay frame = activity.findViewById(R.id.scan_frame_layout);
        assertEquals(View.VISIBLE, frame.getMicroblinkAdVisibility());
        TextSwitcher status = activity.findViewById(R.id.scanInstructionsTv);
        assertEquals(activity.getString(R.string.mb_instructions_scan_front_side), text((TextView) status.getCurrentView()));

        RecognizerRunnerView view = fragmentOf(activity).getRecognizerRunnerView();
        view.getMetadataCallbacks().getFirstSideRecognitionCallback().onFirstSideRecognitionFinished();
        idleFor(1000);
        assertEquals(activity.getString(R.string.mb_instructions_scan_back_side), text((TextView) status.getCurrentView()));
        assertFalse(view.isScanningPaused());
    }

    // The BlinkId screen shows the document overlay with the BlinkId settings.
    @Test
    public void blinkIdSettingsGiveTheDocumentOverlay() {
        BlinkIdUISettings settings = new BlinkIdUISettings(new RecognizerBundle(new PassportRecognizer()));
        settings.setDocumentDataMatchRequired(false);
        BlinkIdActivity activity = Robolectric.buildActivity(BlinkIdActivity.class, intentFor(settings)).setup().get();
        BlinkIdOverlaySettings overlay = new BlinkIdUISettings(intentFor(settings)).toOverlaySettings(activity);
        assertFalse(overlay.isDocumentDataMatchRequired());
        assertEquals(activity.getString(R.string.mb_tooltip_front_id), overlay.getInstructionsResources().getFirstSideInstructions());
        assertNotNull(activity.findViewById(R.id.viewfinderRectangle));
        assertSame(RecognizerRunnerView.State.RESUMED, fragmentOf(activity).getRecognizerRunnerView().getState());
    }

    // Without the camera permission the fragment shows the permission overlay instead of the
    // camera; its help button explains how to allow the camera, and OK hides the overlay (opening
    // the app's settings page needs its hidden action and address).
    @Test
    public void missingCameraPermissionShowsTheHelpOverlay() {
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        BlinkCardUISettings settings = new BlinkCardUISettings(new RecognizerBundle(new PassportRecognizer()));
        BlinkCardActivity activity = Robolectric.buildActivity(BlinkCardActivity.class, intentFor(settings)).setup().get();
        assertNull(fragmentOf(activity).getRecognizerRunnerView());
        View overlay = activity.findViewById(R.id.camera_ask_main);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        activity.findViewById(R.id.defaultHelpButton).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.mb_enable_permission_help), Shadows.shadowOf(help).getMessage().toString());
        help.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    private static RecognizerRunnerView createdView(Activity activity) {
        RecognizerRunnerView view = new RecognizerRunnerView(activity);
        view.setRecognizerBundle(new RecognizerBundle(new PassportRecognizer()));
        view.setScanResultListener(new ScanResultListener() {
            @Override
            public void onScanningDone(RecognitionSuccessType type) {
            }
        });
        view.create();
        return view;
    }

    // The document SDK's scan overlay over a RecognizerRunnerView: it lays out the
    // scan region for the portrait screen and gives it to the view as its scanning region, shows
    // the status text, the detected document, the done state, and switches the torch icons.
    @Test
    public void dmdsScanOverlayLaysOutTheRegionOverTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = activity.getLayoutInflater().inflate(com.sc.retail.scmobile.R.layout.dmds_scan_overlay, null);
        activity.setContentView(root);
        RecognizerRunnerView view = createdView(activity);
        ScanOverlayController overlay = new ScanOverlayController(root, view);
        overlay.inflateViews();
        overlay.applyUiOptions(new DMDSDefaultUiOptions());
        overlay.updateScanRegion(1080, 1920, false, Orientation.ORIENTATION_PORTRAIT);

        assertEquals(Orientation.ORIENTATION_PORTRAIT, overlay.getOrientation());
        Rectangle region = view.getScanningRegion();
        assertEquals(0.05f, region.getX(), 1e-6);
        assertEquals(0.3f, region.getY(), 1e-6);
        assertEquals(0.9f, region.getWidth(), 1e-6);
        assertEquals(0.3f, region.getHeight(), 1e-6);
        DMDSQuadrangle onScreen = overlay.getScanningRegion();
        assertEquals(new android.graphics.Point(54, 576), onScreen.getTopLeft());
        assertEquals(new android.graphics.Point(1026, 1152), onScreen.getBottomRight());
        // the status text sits a quarter of the way into the space below the region
        assertEquals((0.6f + 0.4f * 0.25f) * 1920, overlay.statusText.getY(), 0.5f);

        overlay.setStatusReference(null);
        overlay.setStatusText("Hold the document still");
        assertEquals("Hold the document still", text(overlay.statusText));

        overlay.setScanProgress2(ScanProgress.DONE);
        assertEquals(View.VISIBLE, overlay.doneLabel.getVisibility());
        assertEquals(ScanProgress.DONE, overlay.scanRegionView.getScanProgress());

        overlay.showDetection(new DMDSQuadrangle(new android.graphics.Point(10, 20), new android.graphics.Point(300, 20),
                new android.graphics.Point(300, 200), new android.graphics.Point(10, 200)));
        idle();
        assertEquals(View.VISIBLE, overlay.scanDetectionView.getVisibility());
        assertEquals(new android.graphics.Point(300, 200), overlay.scanDetectionView.getCorners()[2]);

        // the torch is enabled by default; a tap asks the view for the torch and shows the on icon
        assertEquals(View.VISIBLE, overlay.torchTop.getVisibility());
        overlay.torchTop.performClick();
        idle();
        assertTrue(overlay.torchOn);
        assertNotNull(overlay.torchTop.getBackground());

        overlay.closeButtonTop.performClick();
        assertTrue(activity.isFinishing());
    }

    // The recognition thread reports the done state; the overlay shows it on the main thread.
    @Test
    public void dmdsScanOverlayShowsTheDoneStateFromTheRecognitionThread() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = activity.getLayoutInflater().inflate(com.sc.retail.scmobile.R.layout.dmds_scan_overlay, null);
        activity.setContentView(root);
        ScanOverlayController overlay = new ScanOverlayController(root, createdView(activity));
        overlay.inflateViews();
        overlay.applyUiOptions(new DMDSDefaultUiOptions());
        idle();

        Throwable[] failure = new Throwable[1];
        Thread recognition = new Thread(() -> {
            try {
                overlay.setScanProgress2(ScanProgress.DONE);
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        recognition.start();
        recognition.join(5000);
        assertNull(failure[0]);
        idle();
        assertEquals(View.VISIBLE, overlay.doneLabel.getVisibility());
        assertEquals(ScanProgress.DONE, overlay.scanRegionView.getScanProgress());
    }

    // The overlay's rules: without status feedback the done state is not shown; without detection
    // the detected outline is hidden; on a screen that is not portrait the overlay hides itself and
    // never gives the view a region.
    @Test
    @Config(qualifiers = "land")
    public void dmdsScanOverlayStaysHiddenOutOfPortrait() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = activity.getLayoutInflater().inflate(com.sc.retail.scmobile.R.layout.dmds_scan_overlay, null);
        activity.setContentView(root);
        RecognizerRunnerView view = createdView(activity);
        ScanOverlayController overlay = new ScanOverlayController(root, view);
        overlay.inflateViews();
        DMDSDefaultUiOptions options = new DMDSDefaultUiOptions();
        options.setStatusFeedbackEnabled(false);
        options.setDetectionEnabled(false);
        options.setTorchEnabled(false);
        overlay.applyUiOptions(options);

        assertEquals(View.INVISIBLE, overlay.scanRegionView.getVisibility());
        assertEquals(View.INVISIBLE, overlay.statusText.getVisibility());
        assertEquals(View.GONE, overlay.torchTop.getVisibility());
        overlay.updateScanRegion(1920, 1080, false, Orientation.ORIENTATION_LANDSCAPE_LEFT);
        assertNull(view.getScanningRegion());

        overlay.setScanProgress2(ScanProgress.DONE);
        assertEquals(View.GONE, overlay.doneLabel.getVisibility());
        assertEquals(ScanProgress.IN_PROGRESS, overlay.scanRegionView.getScanProgress());

        overlay.showDetection(new DMDSQuadrangle(new android.graphics.Point(), new android.graphics.Point(),
                new android.graphics.Point(), new android.graphics.Point()));
        assertEquals(View.GONE, overlay.scanDetectionView.getVisibility());
    }

    /** Draws a view (laid out or not) into a bitmap of the given size. */
    private static android.graphics.Bitmap render(View view, int width, int height) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void quadViewAnimatesToDetectedQuadrangle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecognizerRunnerView view = new RecognizerRunnerView(activity);
        com.microblink.view.viewfinder.quadview.OrientedQuadViewManager manager =
                new com.microblink.view.viewfinder.quadview.OrientedQuadViewManager(1.0, 0.8, 0.6, view);
        com.microblink.view.viewfinder.quadview.QuadView quadView = manager.getQuadView();
        // attached (so its posts run) at size 0: a size change re-reads the screen orientation,
        // which stops on the hidden window-service name (ScreenUtils.isPortrait)
        activity.addContentView(quadView, new ViewGroup.LayoutParams(0, 0));
        manager.setInitialHostActivityOrientation(8);
        assertEquals(Orientation.ORIENTATION_LANDSCAPE_LEFT, ((com.microblink.geometry.quadTransform.IdQuadTransformer)
                ((com.microblink.secured.QuadOverlayRenderer) quadView.getQuadDrawer()).getTransformer()).getCurrentOrientation());

        quadView.setNewTarget(new com.microblink.geometry.Quadrilateral(new float[] {100, 200, 300, 200, 100, 400, 300, 400}));
        idleFor(500);
        int white = android.graphics.Color.WHITE;
        android.graphics.Bitmap done = render(quadView, 500, 500);
        assertEquals(white, done.getPixel(200, 200));
        assertEquals(white, done.getPixel(100, 300));
        assertEquals(0, done.getPixel(200, 300));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pointSetViewMovesDotsFromPreviousToNewDetection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.microblink.view.viewfinder.points.PointSetView points = new com.microblink.view.viewfinder.points.PointSetView(activity);
        activity.addContentView(points, new ViewGroup.LayoutParams(300, 300));
        com.microblink.metadata.detection.points.PointsType type = com.microblink.metadata.detection.points.PointsType.values()[0];
        points.addDisplayablePointsDetection(new com.microblink.metadata.detection.points.DisplayablePointsDetection(
                new com.microblink.geometry.PointSet(new float[] {50, 50}), type));
        idleFor(400);
        int white = android.graphics.Color.WHITE;
        assertEquals(white, render(points, 300, 300).getPixel(50, 50));

        points.addDisplayablePointsDetection(new com.microblink.metadata.detection.points.DisplayablePointsDetection(
                new com.microblink.geometry.PointSet(new float[] {250, 250}), type));
        idleFor(400);
        android.graphics.Bitmap moved = render(points, 300, 300);
        assertEquals(white, moved.getPixel(250, 250));
        assertEquals(0, moved.getPixel(50, 50));
    }

    @Test
    public void surfaceViewTapBecomesCameraFrameCoordinates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.microblink.view.surface.CameraSurfaceView2 surface = new com.microblink.view.surface.CameraSurfaceView2(activity);
        final float[] tapped = new float[2];
        surface.setCameraViewEventListener(new com.microblink.view.surface.CameraViewEventListener() {
            @Override
            public void onCameraPinchEvent(float scaleFactor) {
            }

            @Override
            public void onCameraTapEvent(float x, float y) {
                tapped[0] = x;
                tapped[1] = y;
            }
        });
        surface.setHostActivityOrientation(1);
        surface.setAspectMode(com.microblink.view.CameraAspectMode.ASPECT_FILL);
        surface.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        surface.layout(100, 0, 1100, 2000);

        // in ASPECT_FILL the layout offset (100) is taken off first; then unscale and undo the
        // portrait rotation: (250, 500) -> (0.25, 0.25) -> (0.25, 0.75)
        long now = android.os.SystemClock.uptimeMillis();
        assertTrue(surface.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 350, 500, 0)));
        surface.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 350, 500, 0));
        idleFor(500);
        assertEquals(0.25f, tapped[0], 1e-4f);
        assertEquals(0.75f, tapped[1], 1e-4f);

        // a new preview size asks for a new layout, on the view's thread
        assertFalse(surface.isLayoutRequested());
        surface.setPreviewSize(1280, 720);
        idle();
        assertTrue(surface.isLayoutRequested());

        // once disposed, taps are no longer consumed
        surface.dispose();
        assertFalse(surface.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 350, 500, 0)));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void scanLogoViewDrawsLogoInsideTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.microblink.secured.ScanLogoView logo = new com.microblink.secured.ScanLogoView(activity, null);
        logo.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        logo.layout(0, 0, 400, 400);
        android.graphics.Bitmap bitmap = render(logo, 400, 400);
        int brand = 0xff48b2e8;
        int brandPixels = 0;
        int[] row = new int[400];
        for (int y = 0; y < 400; y++) {
            bitmap.getPixels(row, 0, 400, 0, y, 400, 1);
            for (int x = 0; x < 400; x++) {
                if (row[x] == brand) {
                    brandPixels++;
                    // icon and word mark stay inside the scan area (5.5% margin each side)
                    assertTrue(x >= 22 && x < 378);
                }
            }
        }
        assertTrue(brandPixels > 0);
    }
}
