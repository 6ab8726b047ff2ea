package com.drateria.sdk;

import ns.StringTable;

public final class BuildConfig {

    public static final boolean DEBUG                 = Boolean.parseBoolean("false");
    public static final String  LIBRARY_PACKAGE_NAME  = null;
    public static final String  BUILD_TYPE            = null;
    public static final String  VERSION_NAME          = null;

    static {
        StringTable.init(BuildConfig.class, 690);
    }
}
