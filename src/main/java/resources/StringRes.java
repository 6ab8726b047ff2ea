package resources;

import com.sc.retail.scmobile.R;

/** String resource ids, by the names the code uses. */
public final class StringRes {
    public static final int quickApplyUrl = R.string.quick_apply_url;
    public static final int goodlifePackageName = R.string.goodlife_package_name;
    public static final int goodlifeFallbackUrl = R.string.goodlife_fallback_url;

    private StringRes() {
    }
}
