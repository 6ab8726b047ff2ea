package com.drateria.sdk.support;

import ns.StringTable;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String BUILD_TYPE = null;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = null;

  static {
    // fills the static string fields of this class
    StringTable.initStrings(BuildConfig.class, 505);
  }
}
