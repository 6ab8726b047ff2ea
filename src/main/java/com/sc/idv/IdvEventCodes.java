package com.sc.idv;

import strings.StringTable;

/**
 * Reading any field first triggers the static block that assigns the values.
 */
public abstract class IdvEventCodes {
  public static int first;
  public static int second;

  // Assigns the field values at class load.
  static {
    StringTable.initFields(IdvEventCodes.class, 688);
  }
}
