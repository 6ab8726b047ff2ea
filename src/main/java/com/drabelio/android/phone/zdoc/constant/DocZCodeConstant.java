package com.drabelio.android.phone.zdoc.constant;

import ns.StringTable;

public class DocZCodeConstant {
    /**
     * Not final: the string table fills them when the class loads (it cannot set a final field),
     * and other classes read them at run time.
     */
    public static String ALGO_INIT_FAIL = null;
    public static String CAMERA_INIT_ERROR = null;
    public static String CAMERA_OPEN_ERROR = null;
    public static String UNKNOWN_RET_CODE = null;

    // The string constants of this class are filled in by the string table when the class loads
    static {
        StringTable.load(DocZCodeConstant.class, 1166);
    }
}
