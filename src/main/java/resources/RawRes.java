package resources;

import com.sc.retail.scmobile.R;

/** Raw resource ids, by the names the code uses. */
public final class RawRes {
    public static final int wrapperVersion = R.raw.wrapper_version;

    private RawRes() {
    }
}
