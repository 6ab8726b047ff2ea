package resources;

import com.sc.retail.scmobile.R;

/** Drawable resource ids of the document SDK screens, by the names the code uses. */
public final class DrawableIds {
    public static final int torchOn = R.drawable.dmds_torch_on;
    public static final int torchOff = R.drawable.dmds_torch_off;

    private DrawableIds() {
    }
}
