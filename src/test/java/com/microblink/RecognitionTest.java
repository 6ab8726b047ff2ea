/*
 * Exercises document recognition under Robolectric with the recognition package instrumented, so
 * engine calls land in the nested @Implements shadows, which return fixed values or read and write
 * shared static fields. ShadowRecognizerResult's state and states decide the state every result
 * reports; the BlinkInput shadows copy or parcel entries of that map, and the image-return shadow
 * counts consumes. setUp clears these and DMDSScanView.sResultData before each test. Tests then
 * build readers from DocRecognizers, recognizer bundles, parcels and clones, and drive the scan
 * view and preview activity up to the points where they stop.
 */
package com.microblink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import app.document.DocumentUtils;
import app.document.QuadrangleConverter;
import app.document.RecognizerUtils;
import app.recognition.DocOptions;
import app.recognition.DocRecognizers;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import app.scan.NullScanner;
import app.scan.PassportHandler;

import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.entities.recognizers.blinkid.passport.PassportRecognizer;
import com.microblink.entities.recognizers.blinkid.poland.PolandIdBackRecognizer;
import com.microblink.entities.recognizers.blinkid.poland.PolandIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.entities.parsers.vin.VinParser;
import com.microblink.entities.parsers.licenseplates.LicensePlatesParser;
import com.microblink.entities.processors.imageReturn.ImageReturnProcessor;
import com.microblink.entities.processors.parserGroup.ParserGroupProcessor;
import com.microblink.entities.recognizers.blinkcard.BlinkCardRecognizer;
import com.microblink.entities.recognizers.blinkinput.BlinkInputRecognizer;
import com.microblink.entities.recognizers.blinkid.germany.GermanyCombinedRecognizer;
import com.microblink.entities.detectors.quad.document.DocumentDetector;
import com.microblink.entities.detectors.quad.document.DocumentSpecification;
import com.microblink.entities.detectors.quad.document.DocumentSpecificationPreset;
import com.microblink.entities.recognizers.detector.DetectorRecognizer;
import com.microblink.entities.recognizers.templating.ProcessorGroup;
import com.microblink.entities.recognizers.templating.TemplatingClass;
import com.microblink.entities.recognizers.templating.dewarpPolicies.DPIBasedDewarpPolicy;
import com.microblink.entities.recognizers.templating.parcelization.ParserParcelization;
import com.microblink.entities.recognizers.templating.parcelization.ProcessorParcelization;
import com.microblink.geometry.Rectangle;
import com.microblink.geometry.Point;
import com.microblink.geometry.Quadrilateral;
import com.microblink.metadata.detection.quad.DisplayableQuadDetection;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.view.recognition.RecognizerRunnerView;
import com.microblink.results.date.Date;
import com.microblink.results.date.DateResult;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSQuadrangle;
import com.qualevik.dmds.models.DocTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.os.Looper;

import com.qualevik.dmds.utils.DMDSError;
import com.qualevik.dmds.views.DMDSScanView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.qualevik.dmds.activities.DMDSPreviewActivity;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.views.DMDSImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Document recognition: readers per document type, bundles and outcomes, recognizer rules,
 * licence and image post-processing. The native engine is the sandbox's: com.microblink is
 * instrumented, so its native methods return empty values unless a shadow below gives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.microblink"},
        shadows = {RecognitionTest.ShadowRecognizerResult.class, RecognitionTest.ShadowPassportResult.class,
                RecognitionTest.ShadowMrzResult.class, RecognitionTest.ShadowEntity.class,
                RecognitionTest.ShadowBlinkInputRecognizer.class, RecognitionTest.ShadowImageReturnProcessor.class,
                RecognitionTest.ShadowBlinkInputResult.class})
public class RecognitionTest {

    /** Engine stand-in: the state every recognizer result reports. */
    @Implements(Recognizer.Result.class)
    public static class ShadowRecognizerResult {
        /**
         * Fallback ordinal for any context without an entry in states; tests set it to Valid's
         * ordinal to make every result valid at once. The BlinkInput consume test expects the
         * reset value 0 to read back as State.Empty.
         */
        static int state = 0;
        /**
         * Per-context overrides keyed by native context. They win over state, so one recognizer
         * can be valid while another stays empty.
         */
        static final Map<Long, Integer> states = new java.util.HashMap<>();

        @Implementation
        protected static int nativeGetResultState(long nativeContext) {
            // Example: with states {101 → Valid's ordinal} and state 0, context 101 reports Valid
            // and context 102 reports ordinal 0.
            return states.getOrDefault(nativeContext, state);
        }
    }

    /** Engine stand-in: an entity's result context is its own context. */
    @Implements(com.microblink.entities.Entity.class)
    public static class ShadowEntity {
        @Implementation
        protected static long nativeGetNativeResultContext(long nativeContext) {
            // Because a result context equals its entity's context, the keys tests store under
            // getResult().getNativeContext() are the same numbers the consume shadow receives.
            return nativeContext;
        }
    }

    /** Engine stand-in: each BlinkInput recognizer has its own context; consuming copies the state. */
    @Implements(BlinkInputRecognizer.class)
    public static class ShadowBlinkInputRecognizer {
        /**
         * Pre-incremented, so the first construction yields 101, the next 102. It is never reset,
         * so values keep rising across tests, but each BlinkInput recognizer still gets its own
         * key in states.
         */
        static long next = 100;

        @Implementation
        protected static long nativeConstruct(long[] processorContexts) {
            return ++next;
        }

        @Implementation
        protected static void nativeConsumeResult(long context, long otherResultContext) {
            // Copies the other result's state entry under this recognizer's context, which is what
            // makes consumeResultFrom carry the Valid state in the test below.
            ShadowRecognizerResult.states.put(context, ShadowRecognizerResult.states.get(otherResultContext));
        }
    }

    /** Engine stand-in: a passport result with an MRZ at address 7. */
    @Implements(PassportRecognizer.Result.class)
    public static class ShadowPassportResult {
        @Implementation
        protected static long mrzResultNativeGet(long context) {
            // ShadowMrzResult ignores its context argument, so whatever address this returns,
            // every MRZ getter answers with the fixed values below.
            return 7;
        }
    }

    /** Engine stand-in: the MRZ read from the passport. */
    @Implements(MrzResult.class)
    public static class ShadowMrzResult {
        @Implementation
        protected static String nativeGetDocumentNumber(long c) {
            // The passport test looks for this document number and the primary ID among the
            // outcome's field values.
            return "X1234567";
        }

        @Implementation
        protected static String nativeGetPrimaryId(long c) {
            return "DOE";
        }

        @Implementation
        protected static String nativeGetSecondaryId(long c) {
            return "JOHN<<PAUL";
        }

        @Implementation
        protected static String nativeGetDocumentCode(long c) {
            return "P<";
        }

        @Implementation
        protected static String nativeGetGender(long c) {
            return "M";
        }

        @Implementation
        protected static String nativeGetIssuer(long c) {
            return "UTO";
        }

        @Implementation
        protected static String nativeGetNationality(long c) {
            return "UTO";
        }

        @Implementation
        protected static String nativeGetMrzText(long c) {
            return "P<UTODOE<<JOHN<<PAUL";
        }

        @Implementation
        protected static String nativeGetOpt1(long c) {
            return "";
        }

        @Implementation
        protected static String nativeGetOpt2(long c) {
            return "";
        }

        @Implementation
        protected static DateResult nativeGetDateOfBirth(long c) {
            // The raw string and the Date describe the same day, read as year, month and day two
            // digits each.
            return new DateResult(new Date(2, 3, 1980), "800302");
        }

        @Implementation
        protected static DateResult nativeGetDateOfExpiry(long c) {
            return new DateResult(new Date(4, 5, 2030), "300504");
        }
    }

    /** Engine stand-in: a BlinkInput result's parcelled data is its state. */
    @Implements(BlinkInputRecognizer.Result.class)
    public static class ShadowBlinkInputResult {
        @Implementation
        protected static byte[] nativeSerialize(long context) {
            // One byte holding the state ordinal, 0 when the context has no entry; ordinals are
            // small, so the narrowing cast keeps them exact.
            return new byte[] {(byte) (int) ShadowRecognizerResult.states.getOrDefault(context, 0)};
        }

        @Implementation
        protected static void nativeDeserialize(long context, byte[] data) {
            // Stores the byte under the reading recognizer's context, so a recognizer read back
            // from a parcel reports the state the written one had.
            ShadowRecognizerResult.states.put(context, (int) data[0]);
        }
    }

    /** Engine stand-in: counts the image results consumed. */
    @Implements(ImageReturnProcessor.class)
    public static class ShadowImageReturnProcessor {
        /**
         * Reset in setUp; the detector consume test expects exactly one consume per takeover.
         */
        static int consumed;

        @Implementation
        protected static void nativeConsumeResult(long context, long otherResultContext) {
            consumed++;
        }
    }

    @Before
    public void setUp() {
        // These statics outlive a single test, so each test starts with every result at ordinal 0,
        // no per-context entries, no counted consumes and no stored scan outcome.
        ShadowRecognizerResult.state = 0;
        ShadowRecognizerResult.states.clear();
        ShadowImageReturnProcessor.consumed = 0;
        DMDSScanView.sResultData = null;
    }

    @After
    public void tearDown() {
        // Cleared again afterwards because the preview test stores an outcome here that the scan
        // view and preview screen read statically.
        DMDSScanView.sResultData = null;
    }

    // Builds options naming a single document type, leaving every other option at its default.
    private static DMDSOptions options(DocTypeEnum type) {
        DMDSOptions options = new DMDSOptions();
        options.setDocumentTypes(Collections.singletonList(type));
        return options;
    }

    // Every document type has its reader.
    @Test
    public void everyDocumentTypeHasAReader() {
        DocRecognizers recognizers = new DocRecognizers();
        // Goes through every enum value, so adding a type without a reader fails here with that
        // type's name as the message.
        for (DocTypeEnum type : DocTypeEnum.values()) {
            assertNotNull(type.name(), recognizers.getRecognizer(type));
        }
        // A null type gives no reader rather than an exception.
        assertNull(recognizers.getRecognizer(null));
    }

    // Bundle from the options, outcome with the MRZ field map.
    @Test
    public void passportBundleGivesOutcomeWithMrzFields() {
        RecognizerFactory factory = new DocRecognizers().getRecognizer(DocTypeEnum.Passport);
        assertTrue(factory instanceof PassportHandler);
        // The bundle is expected to hold one success-frame grabber wrapping a PassportRecognizer,
        // so the frame that produced the result is kept alongside it.
        RecognizerBundle bundle = factory.createBundle(options(DocTypeEnum.Passport));
        assertEquals(1, bundle.getRecognizers().length);
        Recognizer grabber = bundle.getRecognizers()[0];
        assertTrue(grabber instanceof SuccessFrameGrabberRecognizer);
        assertTrue(((SuccessFrameGrabberRecognizer) grabber).getSlaveRecognizer() instanceof PassportRecognizer);

        // With state still 0, the result is not valid and getOutcome returns null.
        assertNull("no outcome before the result is valid", factory.getOutcome());

        // Switching the fallback state makes the wrapped passport result valid, and the outcome's
        // fields then come from ShadowMrzResult's fixed values.
        ShadowRecognizerResult.state = Recognizer.Result.State.Valid.ordinal();
        RecognitionOutcome outcome = factory.getOutcome();
        assertNotNull(outcome);
        DMDSDocument document = outcome.getResult().getDocument();
        assertEquals(DocTypeEnum.Passport.name(), document.getDocumentType());
        assertTrue(document.getFields().containsValue("X1234567"));
        assertTrue(document.getFields().containsValue("DOE"));
        assertNotNull(outcome.getOrientation());
    }

    @Test
    public void nullScannerGivesEmptyBundle() {
        // The None type's reader yields a bundle with no recognizers at all.
        RecognizerBundle bundle = new NullScanner().createBundle(options(DocTypeEnum.None));
        assertEquals(0, bundle.getRecognizers().length);
    }

    // Recognizer rules.
    @Test
    public void recognizerRulesAndParcelRoundTrip() {
        PolandIdBackRecognizer recognizer = new PolandIdBackRecognizer();
        // 99 and 401 are rejected while 400 is accepted, so 400 lies inside the allowed DPI range
        // and both neighbours outside it fail.
        assertThrows(IllegalArgumentException.class, () -> recognizer.setFullDocumentImageDpi(99));
        assertThrows(IllegalArgumentException.class, () -> recognizer.setFullDocumentImageDpi(401));
        recognizer.setFullDocumentImageDpi(400);
        // consumeResultFrom accepts only a recognizer of the same class: the front-side recognizer
        // is refused, a clone of this one is taken.
        assertThrows(IllegalArgumentException.class, () -> recognizer.consumeResultFrom(new PolandIdFrontRecognizer()));
        recognizer.consumeResultFrom(recognizer.clone());

        RecognizerBundle bundle = new RecognizerBundle(new SuccessFrameGrabberRecognizer<>(recognizer));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bundle, 0);
        // Rewinding is needed because writing leaves the position at the end, where reading would
        // find nothing.
        parcel.setDataPosition(0);
        RecognizerBundle back = parcel.readParcelable(RecognizerBundle.class.getClassLoader());
        parcel.recycle();
        assertEquals(1, back.getRecognizers().length);
        // The read-back bundle keeps the grabber-plus-slave structure and the slave's concrete
        // class.
        assertTrue(((SuccessFrameGrabberRecognizer) back.getRecognizers()[0]).getSlaveRecognizer() instanceof PolandIdBackRecognizer);
    }

    /** Engine stand-in: the entity's own result is at 9, a copy at 5; frees are recorded. */
    @Implements(PolandIdFrontRecognizer.Result.class)
    public static class ShadowOwnedResult {
        /**
         * Contexts passed to nativeDestruct in call order; not cleared in setUp, and only the
         * finalize test applies this shadow.
         */
        static final List<Long> destructed = new ArrayList<>();

        @Implementation
        protected static long nativeCopy(long context) {
            // Copies always get context 5, so a freed 5 can only come from the cloned result.
            return 5;
        }

        @Implementation
        protected static void nativeDestruct(long context) {
            destructed.add(context);
        }
    }

    // Applied only through the finalize test's @Config, fixing every entity's result context at 9
    // so the recognizer's own result is distinguishable from the copy.
    @Implements(com.microblink.entities.Entity.class)
    public static class ShadowEntityResultContext {
        @Implementation
        protected static long nativeGetNativeResultContext(long nativeContext) {
            return 9;
        }
    }

    // A cloned result frees its own native context when finalized; the recognizer's result does not.
    @Test
    @Config(shadows = {ShadowOwnedResult.class, ShadowEntityResultContext.class})
    public void clonedResultFreesOnlyItsOwnContext() throws Exception {
        PolandIdFrontRecognizer.Result own = new PolandIdFrontRecognizer().getResult();
        // finalize is protected on Entity.Result, so it is called by reflection; the clone is
        // finalized first, then the recognizer's own result.
        java.lang.reflect.Method finalize = com.microblink.entities.Entity.Result.class.getDeclaredMethod("finalize");
        finalize.setAccessible(true);
        finalize.invoke(own.clone());
        finalize.invoke(own);
        // Only 5 is freed: the clone owns its copied context, while finalizing the result the
        // recognizer still holds must not free 9.
        assertEquals(Collections.singletonList(5L), ShadowOwnedResult.destructed);
    }

    // Option tweaks, licence, native libraries.
    @Test
    public void optionsLicenceAndLibraries() {
        DMDSOptions options = options(DocTypeEnum.SouthAfricanGreenBookID);
        // For this type adjustOptions overrides the document ratio and width; the tolerances, 1e-9
        // and 1e-6, match the digits given.
        DocOptions.adjustOptions(options);
        assertEquals(0.68322981, options.getDocumentRatio(), 1e-9);
        assertEquals(3.169291, options.getDocumentWidth(), 1e-6);

        // After ensureLoaded, isLoaded is expected to report true inside the sandbox.
        NativeLibraryLoader.ensureLoaded();
        assertTrue(NativeLibraryLoader.isLoaded());

        Context context = RuntimeEnvironment.getApplication();
        // initLicense with this string returns false, and the SDK then reports no licence set.
        assertFalse("a stand-in licence never passes", RecognizerUtils.initLicense("stand-in-licence", context));
        assertFalse(MicroblinkSDK.isLicenseSet());
    }

    // Image post-processing and quadrangle conversion.
    @Test
    public void quadrangleConversionKeepsCorners() {
        // Corners are passed upper-left, upper-right, lower-left, lower-right, spanning x 10 to
        // 110 and y 20 to 220.
        Quadrilateral q = new Quadrilateral(new Point(10, 20), new Point(110, 20), new Point(10, 220), new Point(110, 220));
        // The same quadrilateral serves as both arguments of the detection, so whichever one the
        // converter reads gives the same corners.
        DMDSQuadrangle dq = QuadrangleConverter.getInstance().toDmdsQuadrangle(new DisplayableQuadDetection(q, q));
        // Both the float point getters, compared with zero tolerance, and the integer getters are
        // checked, so conversion must copy coordinates without rounding or shifting them.
        assertEquals(10, dq.getTopLeftPoint().x, 0f);
        assertEquals(110, dq.getBottomRightPoint().x, 0f);
        assertEquals(220, dq.getBottomRightPoint().y, 0f);
        assertEquals(10, dq.getBottomLeftPoint().x, 0f);
        assertEquals(10, dq.getBottomLeft().x);
        assertEquals(110, dq.getBottomRight().x);

        Bitmap src = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        // Only checks that adding a border never yields a narrower bitmap than the 200 by 300
        // source.
        Bitmap bordered = DocumentUtils.addBorder(src, false);
        assertTrue(bordered.getWidth() >= src.getWidth());
    }

    /** Records what the scan view tells its host. */
    private static final class ScanEvents implements o6.DaonScanListener {
        /**
         * Labels in call order: "ready" from onReady and "timeout" from onError.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Fatal errors in call order; the invalid-options checks share one listener and read them
         * by index.
         */
        final List<DMDSError> fatal = new ArrayList<>();
        final List<DMDSResult> results = new ArrayList<>();

        @Override public void onScanResult(DMDSResult result) { results.add(result); }
        @Override public void onFatalError(DMDSError error) { fatal.add(error); }
        /**
         * Every onError is recorded as "timeout" whatever its code; the timeout test compares
         * against this label.
         */
        @Override public void onError(DMDSError error) { events.add("timeout"); }
        @Override public void onOrientationDetected(com.qualevik.dmds.models.DMDSOrientation orientation) { }
        @Override public void onOrientationChanged(com.qualevik.dmds.models.DMDSOrientation o, com.qualevik.dmds.models.DMDSOrientation n) { }
        @Override public void onReady() { events.add("ready"); }
        @Override public void onMotionChanged(boolean isMoving) { }
        @Override public void onDocumentDetected(p6.DMDSFrame frame) { }
        @Override public void onMessage(String message) { }
    }

    // The scan view checks the options, then runs DocRecognizers' reader for the first type
    // in a RecognizerRunnerView under the scan overlay. Its camera comes through CameraSelector2,
    // which reads the device profiles, whose asset is named by a hidden string (37957): the scan
    // stops there with one fatal error (the engine's licence refusal that follows is not reported
    // again), and no result reaches the preview screen.
    @Test
    public void scanViewChecksOptionsAndStopsAtTheDeviceProfiles() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ScanEvents invalid = new ScanEvents();
        // Null options and the mixed list go to the same listener, so fatal[0] is the
        // empty-options error and fatal[1] the mix of edge detection with document recognition.
        new DMDSScanView(activity).create(null, invalid);
        DMDSOptions mixed = new DMDSOptions();
        mixed.setDocumentTypes(Arrays.asList(DocTypeEnum.Passport, DocTypeEnum.EdgeDetection_Custom));
        new DMDSScanView(activity).create(mixed, invalid);
        assertEquals(DMDSError.DMDSErrorCode.DMDSErrorCodeEmptyOptions, invalid.fatal.get(0).getCode());
        assertEquals(DMDSError.DMDSErrorCode.DMDSErrorCodeEdgeDetectionWithDocumentRecognition, invalid.fatal.get(1).getCode());

        DMDSScanView view = new DMDSScanView(activity);
        // The view is placed in the activity's content before create, so the runner view it adds
        // is attached to a window.
        activity.setContentView(view);
        ScanEvents scan = new ScanEvents();
        DMDSOptions passport = options(DocTypeEnum.Passport);
        // Seconds in the options become milliseconds in the bundle: 60 gives 60000.
        passport.setScanTimeoutSeconds(60);
        view.create(passport, scan);
        // The scan view is expected to put its runner view as its first child.
        RecognizerRunnerView runner = (RecognizerRunnerView) view.getChildAt(0);
        assertTrue(runner.getRecognizerBundle().getRecognizers()[0] instanceof SuccessFrameGrabberRecognizer);
        assertEquals(60000, runner.getRecognizerBundle().getNumMsBeforeTimeout());
        assertNotNull(runner.findViewById(resources.ViewIds.scanRegionView));
        // start and resume queue the camera start on the main looper; idling it runs that work,
        // which is where the single fatal error arrives.
        view.start();
        view.resume();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scan.fatal.size());
        // The message is compared with the same string-table entry the view uses, not with literal
        // text.
        assertEquals(ns.StringTable.get(37960), scan.fatal.get(0).getMessage());
        // After the fatal error there is neither a ready event nor a timeout, and no outcome is
        // stored or reported.
        assertTrue(scan.events.isEmpty());
        assertTrue(scan.results.isEmpty());
        assertNull(DMDSScanView.sResultData);
        view.pause();
        view.stop();
        // Running the full pause, stop, destroy sequence leaves the runner in the DESTROYED state.
        view.destroy();
        assertEquals(RecognizerRunnerView.State.DESTROYED, runner.getState());
    }

    // The scan view's outcome rule: a timed-out scan is an error; a successful scan whose reader
    // gives no valid result scans on; a valid one goes into sResultData, then its success feedback
    // looks the audio service up under a hidden name (30798) and stops there, before the listener.
    @Test
    public void scanViewKeepsAValidOutcomeAndReportsATimeout() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DMDSScanView view = new DMDSScanView(activity);
        ScanEvents scan = new ScanEvents();
        view.create(options(DocTypeEnum.Passport), scan);
        RecognizerRunnerView runner = (RecognizerRunnerView) view.getChildAt(0);
        // The runner's listener is read by reflection so onScanningDone can be called directly,
        // without a camera delivering frames.
        com.microblink.view.recognition.ScanResultListener results =
                org.robolectric.util.ReflectionHelpers.getField(runner, "mScanResultListener");
        // An unsuccessful scan reaches onError, recorded as "timeout".
        results.onScanningDone(RecognitionSuccessType.UNSUCCESSFUL);
        assertEquals(Collections.singletonList("timeout"), scan.events);
        // Pausing first shows that a successful scan without a valid result resumes scanning and
        // stores nothing.
        runner.pauseScanning();
        results.onScanningDone(RecognitionSuccessType.SUCCESSFUL);
        assertFalse(runner.isScanningPaused());
        assertNull(DMDSScanView.sResultData);

        // Now the result is valid, so the outcome is stored, and the call fails with a
        // NullPointerException in signalFeedback.
        ShadowRecognizerResult.state = Recognizer.Result.State.Valid.ordinal();
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> results.onScanningDone(RecognitionSuccessType.SUCCESSFUL));
        assertEquals("signalFeedback", stop.getStackTrace()[0].getMethodName());
        // sResultData is set before signalFeedback runs, while the listener has received no
        // result.
        assertNotNull(DMDSScanView.sResultData.getResult().getDocument());
        assertTrue(scan.results.isEmpty());
    }

    // Two-side, payment card and parsers.
    @Test
    public void combinedCardAndParsers() {
        GermanyCombinedRecognizer combined = new GermanyCombinedRecognizer();
        // A combined recognizer's result and combined result are expected to be the same object.
        assertSame(combined.getResult(), combined.getCombinedResult());
        assertThrows(IllegalArgumentException.class, () -> combined.consumeResultFrom(new PolandIdBackRecognizer()));
        assertTrue(combined.clone() instanceof GermanyCombinedRecognizer);

        BlinkCardRecognizer card = new BlinkCardRecognizer();
        // A payment-card recognizer refuses results from a combined ID recognizer, as with any
        // other class.
        assertThrows(IllegalArgumentException.class, () -> card.consumeResultFrom(combined));

        VinParser vin = new VinParser();
        // clearResult on a fresh parser is expected to complete without throwing.
        vin.clearResult();
        // Parsers follow the same same-class rule for consumeResultFrom as recognizers.
        assertThrows(IllegalArgumentException.class, () -> vin.consumeResultFrom(new LicensePlatesParser()));
        assertTrue(vin.clone() instanceof VinParser);
    }

    // A BlinkInput recognizer that takes over a scan's results also takes over its result state.
    @Test
    public void blinkInputRecognizerConsumesTheResultState() {
        BlinkInputRecognizer scanned = new BlinkInputRecognizer(new ParserGroupProcessor(new VinParser()));
        // Each construction draws the next context from ShadowBlinkInputRecognizer, say N for
        // scanned and N+1 for mine.
        BlinkInputRecognizer mine = new BlinkInputRecognizer(new ParserGroupProcessor(new VinParser()));
        ShadowRecognizerResult.states.put(scanned.getResult().getNativeContext(), Recognizer.Result.State.Valid.ordinal());
        // Only N has an entry, so mine falls back to ordinal 0, Empty.
        assertEquals(Recognizer.Result.State.Empty, mine.getResult().getResultState());

        // The consume shadow copies N's entry to N+1, so mine now reads Valid.
        mine.consumeResultFrom(scanned);
        assertEquals(Recognizer.Result.State.Valid, mine.getResult().getResultState());
    }

    // A BlinkInput recognizer parcelled back from the scanning screen keeps its result state.
    @Test
    public void blinkInputRecognizerParcelKeepsTheResultState() {
        BlinkInputRecognizer scanned = new BlinkInputRecognizer(new ParserGroupProcessor(new VinParser()));
        ShadowRecognizerResult.states.put(scanned.getResult().getNativeContext(), Recognizer.Result.State.Valid.ordinal());
        Parcel parcel = Parcel.obtain();
        // Writing serializes the result through ShadowBlinkInputResult as one byte holding Valid's
        // ordinal.
        parcel.writeParcelable(scanned, 0);
        parcel.setDataPosition(0);
        // Reading deserializes that byte under the read-back recognizer's context, which then
        // reports Valid.
        BlinkInputRecognizer back = parcel.readParcelable(BlinkInputRecognizer.class.getClassLoader());
        parcel.recycle();
        assertEquals(Recognizer.Result.State.Valid, back.getResult().getResultState());
    }

    // Parcel locators of processors and parsers inside templating classes.
    @Test
    public void parcelizationFindsProcessorsAndParsers() {
        ImageReturnProcessor image = new ImageReturnProcessor();
        VinParser vin = new VinParser();
        ParserGroupProcessor parsers = new ParserGroupProcessor(vin);
        TemplatingClass tc = new TemplatingClass();
        // The image processor sits in a classification group and the parser group in a
        // non-classification group, so locators must search both kinds.
        tc.setClassificationProcessorGroups(new ProcessorGroup(new Rectangle(0, 0, 1, 1), new DPIBasedDewarpPolicy(300), image));
        tc.setNonClassificationProcessorGroups(new ProcessorGroup(new Rectangle(0, 0, 1, 1), new DPIBasedDewarpPolicy(300), parsers));

        // Each locator is built from an object and the class containing it, and resolves back to
        // that same instance in that class.
        assertSame(image, new ProcessorParcelization(image, tc).getProcessor(tc));
        assertSame(parsers, new ProcessorParcelization(parsers, tc).getProcessor(tc));
        // The parser is found inside the parser group processor, one level below the groups.
        assertSame(vin, new ParserParcelization(vin, tc).getParser(tc));
        // A processor the class does not contain is refused when the locator is built, with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new ProcessorParcelization(new ImageReturnProcessor(), tc));
        // A DPI of 50 is refused, while 300 is accepted in the groups above.
        assertThrows(IllegalArgumentException.class, () -> new DPIBasedDewarpPolicy(50));
    }

    // A detector recognizer parcelled to the scanning screen keeps its templating classes.
    @Test
    public void detectorRecognizerParcelKeepsTemplatingClasses() {
        ImageReturnProcessor image = new ImageReturnProcessor();
        TemplatingClass tc = new TemplatingClass();
        DetectorRecognizer recognizer = a4DetectorRecognizer(tc, image);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new RecognizerBundle(recognizer), 0);
        parcel.setDataPosition(0);
        RecognizerBundle back = parcel.readParcelable(RecognizerBundle.class.getClassLoader());
        parcel.recycle();
        // The read-back recognizer is expected to keep exactly one templating class.
        TemplatingClass[] classes = ((DetectorRecognizer) back.getRecognizers()[0]).getTemplatingClasses();
        assertEquals(1, classes.length);
        // A locator built against the original class resolves to an image-return processor in the
        // read-back class.
        assertTrue(new ProcessorParcelization(image, tc).getProcessor(classes[0]) instanceof ImageReturnProcessor);
    }

    // A cloned detector recognizer runs its own copies of the processors, not the original's.
    @Test
    public void detectorRecognizerCloneHasItsOwnProcessors() {
        ImageReturnProcessor image = new ImageReturnProcessor();
        TemplatingClass tc = new TemplatingClass();
        DetectorRecognizer recognizer = a4DetectorRecognizer(tc, image);

        // The locator built against the original class finds the matching processor in the clone's
        // templating class.
        Object copy = new ProcessorParcelization(image, tc).getProcessor(recognizer.clone().getTemplatingClasses()[0]);
        assertTrue(copy instanceof ImageReturnProcessor);
        // That processor is a different instance, so running the clone cannot touch the original's
        // processor.
        assertNotSame(image, copy);
    }

    // A detector recognizer that takes over a scan's results also takes over its processors' results.
    @Test
    public void detectorRecognizerConsumesItsProcessorsResults() {
        DetectorRecognizer recognizer = a4DetectorRecognizer(new TemplatingClass(), new ImageReturnProcessor());

        // Taking over a clone's results passes one consume to the image-return processor inside
        // the templating class.
        recognizer.consumeResultFrom(recognizer.clone());
        assertEquals(1, ShadowImageReturnProcessor.consumed);
    }

    // An A4 document recognizer whose templating class returns the image of its whole region.
    private static DetectorRecognizer a4DetectorRecognizer(TemplatingClass tc, ImageReturnProcessor image) {
        // The caller's templating class is changed in place, so tests can keep using it to build
        // locators.
        tc.setClassificationProcessorGroups(new ProcessorGroup(new Rectangle(0, 0, 1, 1), new DPIBasedDewarpPolicy(300), image));
        DetectorRecognizer recognizer = new DetectorRecognizer(new DocumentDetector(
                DocumentSpecification.createFromPreset(DocumentSpecificationPreset.DOCUMENT_SPECIFICATION_PRESET_A4_PORTRAIT)));
        // Only one templating class is set, which is what the parcel test's length check relies
        // on.
        recognizer.setTemplatingClasses(tc);
        return recognizer;
    }

    // The preview screen reads the scan view's result; without one it shows only its layout and
    // still closes cleanly.
    // With a result its set-up stops at DocumentUtils.getScreenSize, whose system service name is a
    // hidden string.
    @Test
    public void previewScreenReadsTheScanResult() {
        // setUp cleared sResultData, so the screen has no outcome: it sets no image view and its
        // pause, stop and destroy still complete.
        ActivityController<DMDSPreviewActivity> empty = Robolectric.buildActivity(DMDSPreviewActivity.class).setup();
        assertNull(empty.get().imageView);
        empty.pause().stop().destroy();

        DMDSDocument document = new DMDSDocument();
        document.setSourceBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        DMDSResult result = new DMDSResult();
        result.setDocument(document);
        // The stored outcome carries a 40 by 30 document bitmap and a null orientation.
        DMDSScanView.sResultData = new RecognitionOutcome(result, null);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), DMDSPreviewActivity.class);
        // Options go in under the same string-table key the preview screen reads.
        intent.putExtra(strings.StringTable.get(30418), options(DocTypeEnum.EdgeDetection_Custom));
        // Setup fails with a NullPointerException whose top frame is getScreenSize.
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> Robolectric.buildActivity(DMDSPreviewActivity.class, intent).setup());
        assertEquals("getScreenSize", stop.getStackTrace()[0].getMethodName());
    }

    @Test
    public void cropViewEnablesCropOnlyForConvexCorners() {
        DMDSImageView view = new DMDSImageView(RuntimeEnvironment.getApplication());
        // Every enableCrop call is recorded in order, so the list shows the answer for each
        // setRect.
        final List<Boolean> enabled = new ArrayList<>();
        view.setZoomListener(new DMDSImageView.ZoomListener() {
            @Override
            public void zoomBitmap(Bitmap source, android.graphics.Point touchPoint) {
            }

            @Override
            public void enableCrop(boolean e) {
                enabled.add(e);
            }
        });
        // Corners passed around the rectangle form a convex shape, and crop is enabled.
        view.setRect(new android.graphics.Point(0, 0), new android.graphics.Point(100, 0),
                new android.graphics.Point(100, 80), new android.graphics.Point(0, 80));
        // Swapping the second and third corners makes the edges cross, and crop is disabled.
        view.setRect(new android.graphics.Point(0, 0), new android.graphics.Point(100, 80),
                new android.graphics.Point(100, 0), new android.graphics.Point(0, 80));
        assertEquals(Arrays.asList(true, false), enabled);
        // Checked after the crossing call: the selection rect still reports a top-right x of 100.
        assertEquals(100, view.getSelectionRect().getTopRight().x);
    }
}
