/*
 * Holds a set of public static int codes with no initial values; the static block hands the class
 * and the number 82 to StringTable.fillFields, and it runs before any field can be read. The
 * fields are neither final nor constant expressions, so the compiler never inlines them. Every
 * read therefore goes through this class, forces its initialization first, and sees whatever value
 * the block left. The fields also cannot serve as case labels in a switch.
 */
package app.constants;

import ns.StringTable;

/**
 * Abstract with nothing to implement, so it cannot be instantiated directly and serves only as a
 * holder for the static fields.
 */
public abstract class ErrorCodes {

    /**
     * Each uppercase group from A to Z pairs a base code with a _0 variant, 52 fields in all.
     */
    public static int ERROR_A;
    public static int ERROR_A_0;
    public static int ERROR_B;
    public static int ERROR_B_0;
    public static int ERROR_C;
    public static int ERROR_C_0;
    public static int ERROR_D;
    public static int ERROR_D_0;
    public static int ERROR_E;
    public static int ERROR_E_0;
    public static int ERROR_F;
    public static int ERROR_F_0;
    public static int ERROR_G;
    public static int ERROR_G_0;
    public static int ERROR_H;
    public static int ERROR_H_0;
    public static int ERROR_I;
    public static int ERROR_I_0;
    public static int ERROR_J;
    public static int ERROR_J_0;
    public static int ERROR_K;
    public static int ERROR_K_0;
    public static int ERROR_L;
    public static int ERROR_L_0;
    public static int ERROR_M;
    public static int ERROR_M_0;
    public static int ERROR_N;
    public static int ERROR_N_0;
    public static int ERROR_O;
    public static int ERROR_O_0;
    public static int ERROR_P;
    public static int ERROR_P_0;
    public static int ERROR_Q;
    public static int ERROR_Q_0;
    public static int ERROR_R;
    public static int ERROR_R_0;
    public static int ERROR_S;
    public static int ERROR_S_0;
    public static int ERROR_T;
    public static int ERROR_T_0;
    public static int ERROR_U;
    public static int ERROR_U_0;
    public static int ERROR_V;
    public static int ERROR_V_0;
    public static int ERROR_W;
    public static int ERROR_W_0;
    public static int ERROR_X;
    public static int ERROR_X_0;
    public static int ERROR_Y;
    public static int ERROR_Y_0;
    public static int ERROR_Z;
    public static int ERROR_Z_0;
    /**
     * Lowercase groups a through g carry three fields each (base, _0 and _1), giving 21 fields;
     * from h on, only the base and _0 remain.
     */
    public static int ERROR_LOWER_A;
    public static int ERROR_LOWER_A_0;
    public static int ERROR_LOWER_A_1;
    public static int ERROR_LOWER_B;
    public static int ERROR_LOWER_B_0;
    public static int ERROR_LOWER_B_1;
    public static int ERROR_LOWER_C;
    public static int ERROR_LOWER_C_0;
    public static int ERROR_LOWER_C_1;
    public static int ERROR_LOWER_D;
    public static int ERROR_LOWER_D_0;
    public static int ERROR_LOWER_D_1;
    public static int ERROR_LOWER_E;
    public static int ERROR_LOWER_E_0;
    public static int ERROR_LOWER_E_1;
    public static int ERROR_LOWER_F;
    public static int ERROR_LOWER_F_0;
    public static int ERROR_LOWER_F_1;
    public static int ERROR_LOWER_G;
    public static int ERROR_LOWER_G_0;
    public static int ERROR_LOWER_G_1;
    /**
     * From h to z each group is a base and a _0 variant, 38 fields, which brings the class to 111
     * int fields in total.
     */
    public static int ERROR_LOWER_H;
    public static int ERROR_LOWER_H_0;
    public static int ERROR_LOWER_I;
    public static int ERROR_LOWER_I_0;
    public static int ERROR_LOWER_J;
    public static int ERROR_LOWER_J_0;
    public static int ERROR_LOWER_K;
    public static int ERROR_LOWER_K_0;
    public static int ERROR_LOWER_L;
    public static int ERROR_LOWER_L_0;
    public static int ERROR_LOWER_M;
    public static int ERROR_LOWER_M_0;
    public static int ERROR_LOWER_N;
    public static int ERROR_LOWER_N_0;
    public static int ERROR_LOWER_O;
    public static int ERROR_LOWER_O_0;
    public static int ERROR_LOWER_P;
    public static int ERROR_LOWER_P_0;
    public static int ERROR_LOWER_Q;
    public static int ERROR_LOWER_Q_0;
    public static int ERROR_LOWER_R;
    public static int ERROR_LOWER_R_0;
    public static int ERROR_LOWER_S;
    public static int ERROR_LOWER_S_0;
    public static int ERROR_LOWER_T;
    public static int ERROR_LOWER_T_0;
    public static int ERROR_LOWER_U;
    public static int ERROR_LOWER_U_0;
    public static int ERROR_LOWER_V;
    public static int ERROR_LOWER_V_0;
    public static int ERROR_LOWER_W;
    public static int ERROR_LOWER_W_0;
    public static int ERROR_LOWER_X;
    public static int ERROR_LOWER_X_0;
    public static int ERROR_LOWER_Y;
    public static int ERROR_LOWER_Y_0;
    public static int ERROR_LOWER_Z;
    public static int ERROR_LOWER_Z_0;

    // Field values are assigned when the class is loaded.
    static {
        // Runs once per class loader, at the first access to any field. If it throws, that access
        // fails with ExceptionInInitializerError, and every later access fails with
        // NoClassDefFoundError.
        StringTable.fillFields(ErrorCodes.class, 82);
    }
}
