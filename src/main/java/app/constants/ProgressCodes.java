package app.constants;

import ns.StringTable;

/**
 * This field is not final, so it is not a compile-time constant and cannot be a switch case label.
 */
public abstract class ProgressCodes {

    public static int PROGRESS_A;

    // Field values are assigned when the class is loaded.
    static {
        // If fillFields throws, this class fails to initialize and later uses throw
        // NoClassDefFoundError.
        StringTable.fillFields(ProgressCodes.class, 1144);
    }
}
