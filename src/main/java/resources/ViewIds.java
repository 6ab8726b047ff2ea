/*
 * Maps the document SDK's view names to the app's generated R.id values, so code refers to these
 * constants instead of R; each field holds one id.
 */
package resources;

import com.sc.retail.scmobile.R;

/** View ids of the document SDK screens, by the names the code uses. */
public final class ViewIds {
    public static final int cropButton = R.id.dmds_crop_button;
    public static final int cancelButton = R.id.dmds_cancel_button;
    public static final int autoButton = R.id.dmds_auto_button;
    public static final int imageView = R.id.dmds_image_view;
    public static final int zoomView = R.id.dmds_zoom_view;
    /**
     * A second zoom view, with its own id apart from zoomView.
     */
    public static final int zoomViewSecondary = R.id.dmds_zoom_view_secondary;
    public static final int bottomBar = R.id.dmds_bottom_bar;
    public static final int scanRegionView = R.id.dmds_scan_region_view;
    public static final int scanDetectionView = R.id.dmds_scan_detection_view;
    public static final int statusText = R.id.dmds_status_text;
    /**
     * The close button and the torch each have a top id and a bottom id, so they are two views
     * rather than one.
     */
    public static final int closeButtonTop = R.id.dmds_close_button_top;
    public static final int closeButtonBottom = R.id.dmds_close_button_bottom;
    public static final int torchTop = R.id.dmds_torch_top;
    public static final int torchBottom = R.id.dmds_torch_bottom;
    public static final int overlayFrame = R.id.dmds_overlay_frame;
    public static final int bottomPanel = R.id.dmds_bottom_panel;
    public static final int topPanel = R.id.dmds_top_panel;
    public static final int doneLabel = R.id.dmds_done_label;

    private ViewIds() {
    }
}
