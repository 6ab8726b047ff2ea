/*
 * Robolectric tests for the scanning SDK's plain-Java helpers. They cover the UI text builders,
 * camera choice from shadowed Camera2 characteristics, Camera1 parameter setup, intent data
 * transfer, the licence ping and scan counter, and version parsing. The intent transfer mode is
 * global SDK state: one test switches it to the cache modes, and the @After method puts it back to
 * STANDARD before the next test. The cache-mode test first calls setLicenseKey only so the SDK
 * keeps the application context it needs for its files, and it waits on a worker that writes and
 * deletes them. The licence tests share state through PreferencesStore, which keeps counters and
 * timestamps in the application's preferences.
 */
package com.microblink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import com.microblink.intent.IntentDataTransfer;
import com.microblink.intent.IntentDataTransferMode;
import com.microblink.intent.IntentTransferable;
import java.io.File;
import java.util.Arrays;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import com.microblink.fragment.overlay.components.settings.DocumentScanResources;
import com.microblink.fragment.overlay.components.settings.InstructionsResources;
import com.microblink.fragment.overlay.components.settings.VerificationResources;
import com.microblink.library.R;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import com.microblink.hardware.camera.CameraType;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.secured.CameraParamsConfigurator;
import com.microblink.secured.LicenseChecker;
import com.microblink.secured.ParamDescriptor;
import com.microblink.secured.PreferencesStore;
import com.microblink.secured.CameraSelector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class ScanUiTest {

    /**
     * The Robolectric application context, used for string lookups, system services, the files
     * directory and preferences in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resourceBuildersFillDefaultsFromTheLibraryResources() {
        // A zero id would mean "no text" to these builders (see the null on the next-but-last
        // assertion), so the check makes sure the library's R ids resolved to real values.
        assertNotEquals(0, R.string.mb_tooltip_front_id);
        // The BlinkCard defaults fill both sides, front first and back second, from the library's
        // scan-side instruction strings.
        InstructionsResources card = new InstructionsResources.Builder(context).buildWithBlinkCardDefaults();
        assertEquals(context.getString(R.string.mb_instructions_scan_front_side), card.getFirstSideInstructions());
        assertEquals(context.getString(R.string.mb_instructions_scan_back_side), card.getSecondSideInstructions());

        // A text set first wins over a later resource id and over the defaults.
        InstructionsResources doc = new InstructionsResources.Builder(context)
                .setFirstSideInstructions("front")
                .setFirstSideInstructions(R.string.mb_ok)
                .buildWithDocumentScanDefaults();
        // The text "front" survives the later setFirstSideInstructions(R.string.mb_ok) call and
        // the document defaults, so a set text has priority over a later resource id.
        assertEquals("front", doc.getFirstSideInstructions());
        // The second side was never set, so buildWithDocumentScanDefaults supplies the back-side
        // tooltip string.
        assertEquals(context.getString(R.string.mb_tooltip_back_id), doc.getSecondSideInstructions());
        // Plain build() adds no defaults, and an id of 0 yields no text, so the getter returns
        // null.
        assertNull(new InstructionsResources.Builder(context).setSecondSideInstructions(0).build().getSecondSideInstructions());

        VerificationResources verification = new VerificationResources.Builder(context)
                .setSidesNotMatchingTitle(R.string.mb_warning_title).build();
        assertEquals(context.getString(R.string.mb_warning_title), verification.getSidesNotMatchingTitle());
        // Only the title was set, so the message still comes from the library default.
        assertEquals(context.getString(R.string.mb_data_not_match_msg), verification.getSidesNotMatchingMessage());

        // The glare text is the library default unless a setter gives one.
        assertEquals(context.getString(R.string.mb_tooltip_glare), new DocumentScanResources.Builder(context).build().getGlareMessage());
        DocumentScanResources scan = new DocumentScanResources.Builder(context)
                .setGlareMessage(R.string.mb_warning_title)
                .setFirstSideTitle(R.string.mb_activity_title_step_front_side)
                .setFirstSideSplashIcon(R.drawable.mb_frontid_white)
                .build();
        assertEquals(context.getString(R.string.mb_warning_title), scan.getGlareMessage());
        assertEquals(context.getString(R.string.mb_activity_title_step_front_side), scan.getFirstSideTitle());
        // Icons are kept as resource ids, not resolved, so the getter returns the same int that
        // was passed in.
        assertEquals(R.drawable.mb_frontid_white, scan.getFirstSideSplashIcon());
        assertNotEquals(0, R.drawable.mb_frontid_white);
    }

    /**
     * Builds shadow Camera2 characteristics with the given facing. Orientation and minimum focus
     * distance are set only when non-null, so a null leaves the key absent. A minimum focus
     * distance of 0 marks a fixed-focus lens.
     */
    private static CameraCharacteristics camera(int facing, Integer orientation, Float minFocus) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadows.shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        if (orientation != null) {
            shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        }
        if (minFocus != null) {
            shadow.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, minFocus);
        }
        return characteristics;
    }

    @Test
    public void cameraSelectorPrefersTheFirstFocusingCameraOfEachFacing() throws Exception {
        CameraManager manager = context.getSystemService(CameraManager.class);
        // Back cameras: "0" fixed focus, "2" and "3" focusing; front: "1" focusing, "4" fixed.
        Shadows.shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, 90, 0.0f));
        Shadows.shadowOf(manager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 270, 5.0f));
        Shadows.shadowOf(manager).addCamera("2", camera(CameraCharacteristics.LENS_FACING_BACK, 90, 10.0f));
        Shadows.shadowOf(manager).addCamera("3", camera(CameraCharacteristics.LENS_FACING_BACK, 180, 10.0f));
        Shadows.shadowOf(manager).addCamera("4", camera(CameraCharacteristics.LENS_FACING_FRONT, 90, null));

        CameraSelector selector = new CameraSelector();
        // The default type resolves to back cameras. Trace: "0" has focus distance 0 (fixed) and
        // is skipped, "2" focuses and is taken, and "3" also focuses but comes later.
        assertEquals("2", selector.selectCamera(manager, CameraType.CAMERA_DEFAULT));
        // The selector records which facing it actually opened, so the caller can learn that
        // CAMERA_DEFAULT became the back camera.
        assertEquals(CameraType.CAMERA_BACKFACE, selector.getOpenedCameraType());
        assertEquals("1", selector.selectCamera(manager, CameraType.CAMERA_FRONTFACE));
        // The chosen front camera "1" has sensor orientation 270, and the selector reports that
        // for the last selection.
        assertTrue(selector.isOrientation270());
        // Asking for the back camera explicitly gives the same "2" as the default.
        assertEquals("2", selector.selectCamera(manager, CameraType.CAMERA_BACKFACE));
    }

    @Test
    public void cameraSelectorRefusesAMissingFacing() throws Exception {
        CameraManager manager = context.getSystemService(CameraManager.class);
        Shadows.shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_FRONT, 270, null));
        CameraSelector selector = new CameraSelector();
        // Only a front camera: the default falls back to it, a back camera is refused.
        assertEquals("0", selector.selectCamera(manager, CameraType.CAMERA_DEFAULT));
        assertEquals(CameraType.CAMERA_FRONTFACE, selector.getOpenedCameraType());
        try {
            selector.selectCamera(manager, CameraType.CAMERA_BACKFACE);
            fail();
        } catch (RuntimeException expected) {
            // A refused selection clears the recorded type rather than keeping the previous
            // CAMERA_FRONTFACE.
            assertNull(selector.getOpenedCameraType());
        }
    }

    @Test
    public void camera1ParametersTakeTheLargestPictureAndAFixedFrameRate() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        CameraParamsConfigurator configurator = new CameraParamsConfigurator(camera);
        // The configurator collects settings; nothing reaches the camera until applyTo writes them
        // to its parameters.
        configurator.setMaxPictureSize();
        configurator.setFixedFps();
        configurator.applyTo(camera);

        // The expected size is computed independently as the largest width times height. On a tie
        // in area the first listed size is kept.
        Camera.Size largest = null;
        for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        assertEquals(largest, camera.getParameters().getPictureSize());
        int[] fps = new int[2];
        camera.getParameters().getPreviewFpsRange(fps);
        // Camera1 preview fps ranges are scaled by 1000, so 30000 at both ends is a fixed 30 fps.
        assertEquals(30000, fps[0]);
        assertEquals(30000, fps[1]);
        // Releases the shadow camera so it can be opened again.
        camera.release();
    }

    /** A transferred object: a block of bytes. */
    public static final class Payload implements IntentTransferable {
        /**
         * Filled with the value 7 so a round trip can be compared byte for byte.
         */
        final byte[] data;

        Payload(int size) {
            data = new byte[size];
            Arrays.fill(data, (byte) 7);
        }

        /**
         * Reads back exactly the array written by writeToParcel; the two must stay in the same
         * order and format.
         */
        Payload(Parcel in) {
            data = in.createByteArray();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByteArray(data);
        }

        /**
         * Passed to readFromIntent so the transfer code can rebuild a Payload from a parcel.
         */
        public static final Creator<Payload> CREATOR = new Creator<Payload>() {
            @Override
            public Payload createFromParcel(Parcel in) {
                return new Payload(in);
            }

            @Override
            public Payload[] newArray(int size) {
                return new Payload[size];
            }
        };
    }

    @After
    public void standardTransfer() {
        // Resets the global mode so OPTIMISED or PERSISTED_OPTIMISED from one test never leaks
        // into the next, which assumes STANDARD.
        MicroblinkSDK.setIntentDataTransferMode(IntentDataTransferMode.STANDARD);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), until the file's existence matches. The
     * final check returns false on a timeout instead of throwing.
     */
    private static boolean waitFor(File file, boolean exists) throws InterruptedException {
        for (int i = 0; i < 100 && file.exists() != exists; i++) {
            Thread.sleep(50);
        }
        return file.exists() == exists;
    }

    @Test
    public void intentTransferCarriesObjectsInTheIntentUpToItsLimit() {
        // The program's default mode: the object travels marshalled inside the intent.
        assertEquals(IntentDataTransferMode.STANDARD, MicroblinkSDK.getIntentDataTransferMode());
        Intent intent = new Intent();
        IntentDataTransfer.writeToIntent(intent, "bundle", new Payload(1000));
        Payload read = IntentDataTransfer.readFromIntent(intent, "bundle", Payload.CREATOR);
        assertArrayEquals(new Payload(1000).data, read.data);
        // A key that was never written reads as null, not as an exception.
        assertNull(IntentDataTransfer.readFromIntent(intent, "other", Payload.CREATOR));
        try {
            // 70000 bytes are more than STANDARD mode lets the intent carry, while 1000 bytes were
            // accepted, so the limit lies between the two.
            IntentDataTransfer.writeToIntent(new Intent(), "big", new Payload(70000));
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void intentTransferCachesAndPersistsLargeObjects() throws Exception {
        // The cache modes need the application context the SDK keeps from its licence call, even
        // though the engine (absent here) never accepts the key.
        try {
            // The call is expected to fail; only its side effect of keeping the context matters,
            // so both failure types are swallowed.
            MicroblinkSDK.setLicenseKey("key", context);
        } catch (RuntimeException | UnsatisfiedLinkError refused) {
        }
        assertFalse(MicroblinkSDK.isLicenseSet());

        MicroblinkSDK.setIntentDataTransferMode(IntentDataTransferMode.OPTIMISED);
        Intent intent = new Intent();
        Payload big = new Payload(70000);
        IntentDataTransfer.writeToIntent(intent, "cached", big);
        // In OPTIMISED mode the object stays in memory and nothing is stored under the key in the
        // intent.
        assertFalse(intent.hasExtra("cached"));
        // The same instance comes back, not a parcelled copy.
        assertSame(big, IntentDataTransfer.readFromIntent(intent, "cached", Payload.CREATOR));
        // An entry is handed out once.
        assertNull(IntentDataTransfer.readFromIntent(intent, "cached", Payload.CREATOR));

        MicroblinkSDK.setIntentDataTransferMode(IntentDataTransferMode.PERSISTED_OPTIMISED);
        // Persisted entries live in a subdirectory of the files directory, named from the string
        // table, with one file per key.
        File file = new File(new File(context.getFilesDir(), ns.StringTable.get(10522)), "persisted");
        IntentDataTransfer.writeToIntent(intent, "persisted", big);
        // The file is written on a worker, so the test waits for it to appear.
        assertTrue(waitFor(file, true));
        assertSame(big, IntentDataTransfer.readFromIntent(intent, "persisted", Payload.CREATOR));
        // Once read, its file is cleaned up on the worker.
        assertTrue(waitFor(file, false));

        File discarded = new File(file.getParentFile(), "discarded");
        // Stores an entry without any intent; discardFromIntent then removes its file and the
        // in-memory entry, so a later read finds nothing.
        IntentDataTransfer.storeInCache("discarded", new Payload(10));
        assertTrue(waitFor(discarded, true));
        IntentDataTransfer.discardFromIntent("discarded");
        assertTrue(waitFor(discarded, false));
        assertNull(IntentDataTransfer.readFromIntent(intent, "discarded", Payload.CREATOR));
    }

    @Test
    public void licencePingWaitsItsIntervalAndStopsAtTheEngine() {
        LicenseChecker checker = new LicenseChecker();
        PreferencesStore store = new PreferencesStore(context);
        // 86400000 ms is one day, recorded as the time of the last check.
        long checkedAt = System.currentTimeMillis() - 86400000L;
        store.setLongSettingTwo(checkedAt);
        // Checked a day ago: within the default two days nothing is sent.
        checker.checkLicense(context, new ParamDescriptor("key", "client", 0));
        // Inside the interval checkLicense returns before starting a request, so the started flag
        // stays false.
        assertFalse(LicenseChecker.getState(checker).checkStarted.get());
        // After the interval the request needs the engine's product and token, which only the
        // native engine gives: the ping stops there and records nothing.
        try {
            // A ParamDescriptor with third argument 1 gets past the interval test and reaches the
            // native engine call, which has no library here.
            checker.checkLicense(context, new ParamDescriptor("key", "client", 1));
            fail();
        } catch (UnsatisfiedLinkError expected) {
        }
        // The ping failed before recording, so the stored check time is still the one set above.
        assertEquals(checkedAt, store.getLongSettingTwo());
    }

    @Test
    public void licenceCounterCountsSuccessfulScansOnly() {
        LicenseChecker checker = new LicenseChecker();
        PreferencesStore store = new PreferencesStore(context);
        // A fresh preferences store starts the counter at zero.
        assertEquals(0, store.getLongSettingOne());
        checker.recordSuccess(RecognitionSuccessType.SUCCESSFUL, context);
        checker.recordSuccess(RecognitionSuccessType.PARTIAL, context);
        checker.recordSuccess(RecognitionSuccessType.SUCCESSFUL, context);
        // Of three calls, only the two SUCCESSFUL ones count; PARTIAL is ignored.
        assertEquals(2, store.getLongSettingOne());
        // While a check is running, nothing is counted.
        LicenseChecker.getState(checker).recognitionStarted.set(true);
        checker.recordSuccess(RecognitionSuccessType.SUCCESSFUL, context);
        assertEquals(2, store.getLongSettingOne());
        // The user id is made once and kept.
        assertEquals(store.getUserId(), new PreferencesStore(context).getUserId());
    }

    @Test
    public void versionsCompareByNumberAndRangesNeedTheirBrackets() {
        com.microblink.hardware.Version ten = new com.microblink.hardware.Version("10");
        com.microblink.hardware.Version nine = new com.microblink.hardware.Version("9");
        // Versions compare numerically: "10" beats "9", though as text "10" would sort first.
        assertTrue(ten.isGreaterThan(nine));
        assertFalse(nine.isGreaterThan(ten));
        assertTrue(ten.isGreaterThanOrEqualTo(new com.microblink.hardware.Version("10")));
        try {
            // This range text is refused with IllegalArgumentException.
            new com.microblink.hardware.VersionRange("(9 10)");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
