/*
 * Gives the scan flow's dialog layouts as static ints, copied from the generated R class when the
 * class loads.
 */
package common;

import resources.R;

/**
 * Layout resource ids of the scan flow dialogs, taken from the generated R class.
 */
public final class LayoutIds {
    /**
     * These fields are not final, so code can assign a different layout id at runtime. Any layout
     * swapped in this way needs the views that the dialogs look up.
     */
    public static int alert = R.layout.daon_alert;
    public static int flipDialog = R.layout.daon_flip_dialog;
    public static int reviewFace = R.layout.daon_review_face;
    public static int reviewDocument = R.layout.daon_review_document;
    public static int guideMoreInfo = R.layout.daon_guide_more_info;
    public static int scanDialog = R.layout.daon_scan_dialog;
    public static int documentManual = R.layout.daon_document_manual;
    public static int dialogDocument = R.layout.daon_document_dialog;
    public static int faceDialog = R.layout.daon_face_dialog;
    public static int guideDialog = R.layout.daon_guide_dialog;
}
