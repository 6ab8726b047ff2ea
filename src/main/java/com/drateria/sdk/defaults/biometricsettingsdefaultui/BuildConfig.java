package com.drateria.sdk.defaults.biometricsettingsdefaultui;

import ns.StringTable;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = null;
    public static final String BUILD_TYPE = null;

    static {
        // loads this class's string constants from the string table
        StringTable.initStrings(BuildConfig.class, 557);
    }
}
