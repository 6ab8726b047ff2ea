package com.microblink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.microblink.fragment.overlay.components.settings.DocumentScanResources;
import com.microblink.fragment.overlay.components.settings.InstructionsResources;
import com.microblink.fragment.overlay.components.settings.VerificationResources;
import com.microblink.library.R;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import com.microblink.hardware.camera.CameraType;
import com.microblink.secured.CameraSelector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class ScanUiTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resourceBuildersFillDefaultsFromTheLibraryResources() {
        assertNotEquals(0, R.string.mb_tooltip_front_id);
        InstructionsResources card = new InstructionsResources.Builder(context).buildWithBlinkCardDefaults();
        assertEquals(context.getString(R.string.mb_instructions_scan_front_side), card.getFirstSideInstructions());
        assertEquals(context.getString(R.string.mb_instructions_scan_back_side), card.getSecondSideInstructions());

        // A text set first wins over a later resource id and over the defaults.
        InstructionsResources doc = new InstructionsResources.Builder(context)
                .setFirstSideInstructions("front")
                .setFirstSideInstructions(R.string.mb_ok)
                .buildWithDocumentScanDefaults();
        assertEquals("front", doc.getFirstSideInstructions());
        assertEquals(context.getString(R.string.mb_tooltip_back_id), doc.getSecondSideInstructions());
        assertNull(new InstructionsResources.Builder(context).setSecondSideInstructions(0).build().getSecondSideInstructions());

        VerificationResources verification = new VerificationResources.Builder(context)
                .setSidesNotMatchingTitle(R.string.mb_warning_title).build();
        assertEquals(context.getString(R.string.mb_warning_title), verification.getSidesNotMatchingTitle());
        assertEquals(context.getString(R.string.mb_data_not_match_msg), verification.getSidesNotMatchingMessage());

        // The glare text is set when the builder is made, so a resource id never replaces it.
        DocumentScanResources scan = new DocumentScanResources.Builder(context)
                .setGlareMessage(R.string.mb_warning_title)
                .setFirstSideTitle(R.string.mb_activity_title_step_front_side)
                .setFirstSideSplashIcon(R.drawable.mb_frontid_white)
                .build();
        assertEquals(context.getString(R.string.mb_tooltip_glare), scan.getGlareMessage());
        assertEquals(context.getString(R.string.mb_activity_title_step_front_side), scan.getFirstSideTitle());
        assertEquals(R.drawable.mb_frontid_white, scan.getFirstSideSplashIcon());
        assertNotEquals(0, R.drawable.mb_frontid_white);
    }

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
        assertEquals("2", selector.selectCamera(manager, CameraType.CAMERA_DEFAULT));
        assertEquals(CameraType.CAMERA_BACKFACE, selector.getOpenedCameraType());
        assertEquals("1", selector.selectCamera(manager, CameraType.CAMERA_FRONTFACE));
        assertTrue(selector.isOrientation270());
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
            assertNull(selector.getOpenedCameraType());
        }
    }
}
