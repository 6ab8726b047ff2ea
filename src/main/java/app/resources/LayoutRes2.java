package app.resources;

import com.sc.retail.scmobile.R;

/** Layout ids of the Cordova plugins' screens, by the names their code uses. */
public final class LayoutRes2 {
    public static final int qrCodeScan = R.layout.qr_code_scan;
    public static final int fingerprintDialog = R.layout.fingerprint_dialog;

    private LayoutRes2() {
    }
}
