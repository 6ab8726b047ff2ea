package app.resources;

import com.sc.retail.scmobile.R;

/** Layout ids of the Cordova plugins' screens, by the names their code uses. */
public final class LayoutRes2 {
    public static final int qrCodeScan = R.layout.qr_code_scan;
    public static final int fingerprintDialog = R.layout.fingerprint_dialog;
    public static final int aboutSavingsAccountDialog = R.layout.about_savings_account_dialog;
    public static final int upgradeSavingsAccountDialog = R.layout.upgrade_savings_account_dialog;
    public static final int loadingSkeleton = R.layout.savings_loading_skeleton;

    private LayoutRes2() {
    }
}
