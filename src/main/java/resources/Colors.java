package resources;

import com.sc.retail.scmobile.R;

/** Colour resource ids of the document SDK screens, by the names the code uses. */
public final class Colors {
    public static final int previewBackground = R.color.dmds_preview_background;
    public static final int disabledText = R.color.dmds_disabled_text;

    private Colors() {
    }
}
