/*
 * Gives the plugin screens' code short names for the app's generated R.id values. The two
 * fingerprint entries keep their R names. Every other entry maps to an R id that carries a savings
 * prefix, so loadingView, closeButton and the text and layout names refer only to the savings
 * screens' views.
 */
package app.resources;

import com.sc.retail.scmobile.R;

/** View ids of the Cordova plugins' screens, by the names their code uses. */
public final class IdRes {
    public static final int fingerprintCancelButton = R.id.fingerprintCancelButton;
    public static final int fingerprintImage = R.id.fingerprintImage;
    /**
     * Each constant reads an R.id field directly, so renaming or removing the id in the layout XML
     * makes this class fail to compile rather than fail at run time.
     */
    public static final int loadingView = R.id.savingsLoadingView;
    public static final int closeButton = R.id.savingsCloseButton;
    public static final int accountName = R.id.savingsAccountName;
    public static final int headerList = R.id.savingsHeaderList;
    public static final int aboutText = R.id.savingsAboutText;
    public static final int titleText = R.id.savingsTitleText;
    public static final int headerLayout = R.id.savingsHeaderLayout;
    public static final int contentText = R.id.savingsContentText;
    public static final int bodyLayout = R.id.savingsBodyLayout;
    public static final int checkboxLayout = R.id.savingsCheckboxLayout;
    public static final int firstNoteText = R.id.savingsFirstNoteText;
    public static final int secondNoteText = R.id.savingsSecondNoteText;
    public static final int thirdNoteText = R.id.savingsThirdNoteText;
    public static final int upgradeButton = R.id.savingsUpgradeButton;

    private IdRes() {
    }
}
