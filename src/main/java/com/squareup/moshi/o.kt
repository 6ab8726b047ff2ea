package com.squareup.moshi

import java.lang.reflect.Type

object o {
  /**
   * Returns whatever Types.getRawType yields for the given type.
   */
  fun a(type: Type): Class<*> = Types.getRawType(type)
}
