package com.drateria.sdk.fourf;

import ns.StringTable;

final public class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = null;
    public static final String LIBRARY_PACKAGE_NAME = null;

    public static final String TARGET_4F_VERSION = null;

    static {
        // Runtime initialization of this class, keyed by class and id
        StringTable.init( BuildConfig.class, 952 );
    }
}
