package com.drabelio.android.phone.zdoc.constant;

import ns.StringTable;

public class DocZCodeConstant {
    /**
     * null is not a compile-time constant, so other classes read these fields at run time instead
     * of inlining a value.
     */
    public static final String ALGO_INIT_FAIL = null;
    public static final String CAMERA_INIT_ERROR = null;
    public static final String CAMERA_OPEN_ERROR = null;
    public static final String UNKNOWN_RET_CODE = null;

    // The string constants of this class are filled in by the string table when the class loads
    static {
        StringTable.get(DocZCodeConstant.class, 1166);
    }
}
