package com.sc.idv;

import strings.StringTable;

/**
 * Abstract holder of static codes, only ever read through its fields.
 */
public abstract class IdvResultCodes {
  public static int first;
  public static int second;

  // Assigns the field values at class load.
  static {
    StringTable.initFields(IdvResultCodes.class, 693);
  }
}
