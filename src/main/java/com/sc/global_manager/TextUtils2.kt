/*
 * Surrounds text with two table strings, then strips common indentation.
 */
package com.sc.global_manager

import strings.StringTable.gs

fun wrapAndTrim(text: String): String {
  val prefix = gs(34645)
  val suffix = gs(34646)
  return (prefix + text + suffix).trimIndent()
}
