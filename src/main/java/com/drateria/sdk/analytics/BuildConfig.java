package com.drateria.sdk.analytics;

import ns.StringTable;

public final class BuildConfig {
    public static final String BUILD_TYPE = null;

    public static final boolean DEBUG = false;
    public static final String GOOGLE_ANALYTICS_ID = null;
    public static final boolean ANALYTICS_ENABLED = false;

    public static final String LIBRARY_PACKAGE_NAME = null;

    static {
        StringTable.init(BuildConfig.class, 363);
    }
}
