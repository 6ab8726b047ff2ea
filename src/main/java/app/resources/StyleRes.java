package app.resources;

import com.sc.retail.scmobile.R;

/** Style ids of the Cordova plugins' screens, by the names their code uses. */
public final class StyleRes {
    public static final int dialogTheme = R.style.SavingsAccountDialogTheme;
    public static final int headerText = R.style.SavingsAccountHeaderText;
    public static final int titleTextAppearance = R.style.SavingsAccountTitleText;
    public static final int descriptionTextAppearance = R.style.SavingsAccountDescriptionText;

    private StyleRes() {
    }
}
