/*
 * Declares a set of public static int message codes that StringTable.fillFields fills in at class
 * initialization, given the class and 55. It also holds two final theme attribute ids copied from
 * the app's generated resource class. Java runs static initializers in textual order, so
 * themeOverlay and theme are set before the block at the end runs. The int codes are not final, so
 * reads are never inlined and always trigger this class's initialization first.
 */
package app.constants;

import ns.StringTable;

/**
 * Abstract only to rule out direct instantiation; it has no behavior of its own.
 */
public abstract class MessageCodes {

    /**
     * Groups A through G pair a base code with a _0 variant, 14 fields.
     */
    public static int MESSAGE_A;
    public static int MESSAGE_A_0;
    public static int MESSAGE_B;
    public static int MESSAGE_B_0;
    public static int MESSAGE_C;
    public static int MESSAGE_C_0;
    public static int MESSAGE_D;
    public static int MESSAGE_D_0;
    public static int MESSAGE_E;
    public static int MESSAGE_E_0;
    public static int MESSAGE_F;
    public static int MESSAGE_F_0;
    public static int MESSAGE_G;
    public static int MESSAGE_G_0;
    /**
     * From H to Z each group is a single field with no _0 variant, 19 fields.
     */
    public static int MESSAGE_H;
    public static int MESSAGE_I;
    public static int MESSAGE_J;
    public static int MESSAGE_K;
    public static int MESSAGE_L;
    public static int MESSAGE_M;
    public static int MESSAGE_N;
    public static int MESSAGE_O;
    public static int MESSAGE_P;
    public static int MESSAGE_Q;
    public static int MESSAGE_R;
    public static int MESSAGE_S;
    public static int MESSAGE_T;
    public static int MESSAGE_U;
    public static int MESSAGE_V;
    public static int MESSAGE_W;
    public static int MESSAGE_X;
    public static int MESSAGE_Y;
    public static int MESSAGE_Z;
    /**
     * Every lowercase group from a to z has a base and a _0 variant, 52 fields, making 85 message
     * codes in total.
     */
    public static int MESSAGE_LOWER_A;
    public static int MESSAGE_LOWER_A_0;
    public static int MESSAGE_LOWER_B;
    public static int MESSAGE_LOWER_B_0;
    public static int MESSAGE_LOWER_C;
    public static int MESSAGE_LOWER_C_0;
    public static int MESSAGE_LOWER_D;
    public static int MESSAGE_LOWER_D_0;
    public static int MESSAGE_LOWER_E;
    public static int MESSAGE_LOWER_E_0;
    public static int MESSAGE_LOWER_F;
    public static int MESSAGE_LOWER_F_0;
    public static int MESSAGE_LOWER_G;
    public static int MESSAGE_LOWER_G_0;
    public static int MESSAGE_LOWER_H;
    public static int MESSAGE_LOWER_H_0;
    public static int MESSAGE_LOWER_I;
    public static int MESSAGE_LOWER_I_0;
    public static int MESSAGE_LOWER_J;
    public static int MESSAGE_LOWER_J_0;
    public static int MESSAGE_LOWER_K;
    public static int MESSAGE_LOWER_K_0;
    public static int MESSAGE_LOWER_L;
    public static int MESSAGE_LOWER_L_0;
    public static int MESSAGE_LOWER_M;
    public static int MESSAGE_LOWER_M_0;
    public static int MESSAGE_LOWER_N;
    public static int MESSAGE_LOWER_N_0;
    public static int MESSAGE_LOWER_O;
    public static int MESSAGE_LOWER_O_0;
    public static int MESSAGE_LOWER_P;
    public static int MESSAGE_LOWER_P_0;
    public static int MESSAGE_LOWER_Q;
    public static int MESSAGE_LOWER_Q_0;
    public static int MESSAGE_LOWER_R;
    public static int MESSAGE_LOWER_R_0;
    public static int MESSAGE_LOWER_S;
    public static int MESSAGE_LOWER_S_0;
    public static int MESSAGE_LOWER_T;
    public static int MESSAGE_LOWER_T_0;
    public static int MESSAGE_LOWER_U;
    public static int MESSAGE_LOWER_U_0;
    public static int MESSAGE_LOWER_V;
    public static int MESSAGE_LOWER_V_0;
    public static int MESSAGE_LOWER_W;
    public static int MESSAGE_LOWER_W_0;
    public static int MESSAGE_LOWER_X;
    public static int MESSAGE_LOWER_X_0;
    public static int MESSAGE_LOWER_Y;
    public static int MESSAGE_LOWER_Y_0;
    public static int MESSAGE_LOWER_Z;
    public static int MESSAGE_LOWER_Z_0;

    /** Theme attributes read by util.theme.ThemeHelper: the overlay and the app's theme. */
    public static final int themeOverlay = com.sc.retail.scmobile.R.attr.themeOverlay;
    /**
     * Both attribute ids are final and get their values from their own initializers, not from the
     * static block below.
     */
    public static final int theme = com.sc.retail.scmobile.R.attr.theme;

    // Field values are assigned when the class is loaded.
    static {
        // Runs after the two theme fields are initialized. A failure here surfaces as
        // ExceptionInInitializerError on first access and as NoClassDefFoundError afterwards.
        StringTable.fillFields(MessageCodes.class, 55);
    }
}
