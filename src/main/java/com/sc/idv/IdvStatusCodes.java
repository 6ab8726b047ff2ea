package com.sc.idv;

import strings.StringTable;

public abstract class IdvStatusCodes {
  /**
   * Not final, so values set by the static block can be reassigned elsewhere.
   */
  public static int first;
  public static int second;
  public static int third;
  public static int fourth;

  // Assigns the field values at class load.
  static {
    StringTable.initFields(IdvStatusCodes.class, 306);
  }
}
