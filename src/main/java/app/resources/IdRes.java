package app.resources;

import com.sc.retail.scmobile.R;

/** View ids of the Cordova plugins' screens, by the names their code uses. */
public final class IdRes {
    public static final int fingerprintCancelButton = R.id.fingerprintCancelButton;
    public static final int fingerprintImage = R.id.fingerprintImage;

    private IdRes() {
    }
}
