package resources;

import com.sc.retail.scmobile.R;

/** View ids of the document SDK screens, by the names the code uses. */
public final class ViewIds {
    public static final int cropButton = R.id.dmds_crop_button;
    public static final int cancelButton = R.id.dmds_cancel_button;
    public static final int autoButton = R.id.dmds_auto_button;
    public static final int imageView = R.id.dmds_image_view;
    public static final int zoomView = R.id.dmds_zoom_view;
    public static final int zoomViewSecondary = R.id.dmds_zoom_view_secondary;
    public static final int bottomBar = R.id.dmds_bottom_bar;

    private ViewIds() {
    }
}
