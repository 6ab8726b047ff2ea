package com.drateria.sdk.core;

import ns.StringTable;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = null;
    public static final String BUILD_TYPE = null;
    public static final String LICENSING_BASE_URL = null;

    static {
        StringTable.initClass(BuildConfig.class, 529);
    }
}
