package resources;

import com.sc.retail.scmobile.R;

/** Colour resource ids of the savings account dialogs, by the names the code uses. */
public final class ColorRes {
    public static final int buttonEnabled = R.color.savings_button_enabled;
    public static final int buttonDisabled = R.color.savings_button_disabled;

    private ColorRes() {
    }
}
