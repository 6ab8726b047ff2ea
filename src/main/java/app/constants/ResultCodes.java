package app.constants;

import ns.StringTable;

/**
 * These fields are not final, so they are not compile-time constants and cannot be switch case
 * labels.
 */
public abstract class ResultCodes {

    public static int RESULT_A;
    public static int RESULT_B;
    public static int RESULT_C;

    // Field values are assigned when the class is loaded.
    static {
        // If fillFields throws, this class fails to initialize and later uses throw
        // NoClassDefFoundError.
        StringTable.fillFields(ResultCodes.class, 981);
    }
}
