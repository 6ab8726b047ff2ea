package app.constants;

import ns.StringTable;

/**
 * These fields are not final, so they are not compile-time constants and cannot be switch case
 * labels.
 */
public abstract class StatusCodes {

    public static int STATUS_A;
    public static int STATUS_B;
    public static int STATUS_C;
    public static int STATUS_D;

    // Field values are assigned when the class is loaded.
    static {
        // If fillFields throws, this class fails to initialize and later uses throw
        // NoClassDefFoundError.
        StringTable.fillFields(StatusCodes.class, 976);
    }
}
