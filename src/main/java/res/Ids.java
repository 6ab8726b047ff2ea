package res;

import com.sc.retail.scmobile.R;

/** View ids, by the names the bindings use. */
public final class Ids {
    public static final int image = R.id.image;

    private Ids() {
    }
}
