package resources;

import com.sc.retail.scmobile.R;

/** Layout resource ids of the document SDK screens, by the names the code uses. */
public final class Layouts {
    public static final int previewActivity = R.layout.dmds_preview_activity;
    public static final int scanOverlay = R.layout.dmds_scan_overlay;

    private Layouts() {
    }
}
