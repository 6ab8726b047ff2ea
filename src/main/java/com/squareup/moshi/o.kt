package com.squareup.moshi

import java.lang.reflect.Type

object o {
  /**
   * Returns whatever n_2.g yields for the given type.
   */
  fun a(type: Type): Class<*> = n_2.g(type)
}
