/*
 * Holds the view ids that the scan flow's dialog and screen code looks up, each copied from the
 * generated R.id class when ViewIds is first loaded. Callers read these static fields instead of R
 * directly, so every id lookup goes through one place. The fields are neither final nor
 * compile-time constants, so they cannot be used as switch case labels, and code that assigns one
 * changes what every later reader finds.
 */
package common;

import resources.R;

/**
 * View ids of the scan flow dialogs, taken from the generated R class.
 */
public final class ViewIds {
    /**
     * layout is a view id taken from R.id, not a layout resource, so it cannot be passed where a
     * layout id is expected.
     */
    public static int layout = R.id.daon_layout;
    public static int title = R.id.daon_title;
    public static int message = R.id.daon_message;
    public static int detail = R.id.daon_detail;
    public static int confirm = R.id.daon_confirm;
    /**
     * The flip, review, guide, manual and document ids are grouped by prefix. If findViewById is
     * given an id that the current layout does not contain, it returns null.
     */
    public static int flipGif = R.id.daon_flip_gif;
    public static int flipTitle = R.id.daon_flip_title;
    public static int flipSubtitle = R.id.daon_flip_subtitle;
    public static int flipConfirm = R.id.daon_flip_confirm;
    public static int flipCancel = R.id.daon_flip_cancel;
    public static int reviewTitle = R.id.daon_review_title;
    public static int reviewSubtitle = R.id.daon_review_subtitle;
    public static int reviewImage = R.id.daon_review_image;
    public static int reviewSecondImage = R.id.daon_review_second_image;
    public static int reviewCard = R.id.daon_review_card;
    public static int reviewLeftButton = R.id.daon_review_left_button;
    public static int reviewRightButton = R.id.daon_review_right_button;
    public static int dialogButton = R.id.daon_dialog_button;
    public static int guideImage = R.id.daon_guide_image;
    public static int guideTitle = R.id.daon_guide_title;
    public static int guideDescription = R.id.daon_guide_description;
    public static int manualCamera = R.id.daon_manual_camera;
    public static int manualCapture = R.id.daon_manual_capture;
    public static int manualClose = R.id.daon_manual_close;
    public static int documentRoot = R.id.daon_document_root;
    public static int documentScanView = R.id.daon_document_scan_view;
    public static int documentMask = R.id.daon_document_mask;
    public static int documentTitle = R.id.daon_document_title;
    public static int documentMessage = R.id.daon_document_message;
    /**
     * These ids have no group prefix, unlike the ones above.
     */
    public static int backButton = R.id.daon_back_button;
    public static int previewContainer = R.id.daon_preview_container;
    public static int cameraView = R.id.daon_camera_view;
    public static int statusText = R.id.daon_status_text;
    public static int actionButton = R.id.daon_action_button;
    public static int guideMessage = R.id.daon_guide_message;
    public static int guideMoreInfoLayout = R.id.daon_guide_more_info_layout;
    public static int guideMoreInfoButton = R.id.daon_guide_more_info_button;
    public static int guideSkip = R.id.daon_guide_skip;
    public static int guideConfirmButton = R.id.daon_guide_confirm_button;
    public static int guideSkipButton = R.id.daon_guide_skip_button;
}
