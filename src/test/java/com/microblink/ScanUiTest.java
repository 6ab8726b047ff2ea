package com.microblink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.microblink.fragment.overlay.components.settings.DocumentScanResources;
import com.microblink.fragment.overlay.components.settings.InstructionsResources;
import com.microblink.fragment.overlay.components.settings.VerificationResources;
import com.microblink.library.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
