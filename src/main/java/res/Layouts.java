package res;

import com.sc.retail.scmobile.R;

/** Layout ids, by the names the bindings use. */
public final class Layouts {
    public static final int frameImage = R.layout.frame_image;

    private Layouts() {
    }
}
