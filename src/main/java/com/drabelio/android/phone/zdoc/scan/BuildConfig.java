package com.drabelio.android.phone.zdoc.scan;

import ns.StringTable;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = null;

    public static final String BUILD_TYPE = null;

    public static final String FLAVOR = null;

    public static final int VERSION_CODE = 0;
    public static final String VERSION_NAME = null;

    // The string constants of this class are filled in by the string table when the class loads
    static {
        StringTable.load(BuildConfig.class, 785);
    }

}
