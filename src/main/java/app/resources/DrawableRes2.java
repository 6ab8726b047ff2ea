package app.resources;

import com.sc.retail.scmobile.R;

/** Drawable ids of the Cordova plugins' screens, by the names their code uses. */
public final class DrawableRes2 {
    public static final int fingerprintDialogBackground = R.drawable.fingerprint_dialog_background;
    public static final int headerIcon = R.drawable.savings_header_icon;

    private DrawableRes2() {
    }
}
