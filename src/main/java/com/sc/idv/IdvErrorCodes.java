package com.sc.idv;

import strings.StringTable;

/**
 * Holds two mutable static codes assigned at class initialization.
 */
public abstract class IdvErrorCodes {
  public static int first;
  public static int second;

  // Assigns the field values at class load.
  static {
    StringTable.initFields(IdvErrorCodes.class, 689);
  }
}
