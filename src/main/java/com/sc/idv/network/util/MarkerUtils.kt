/*
 * Checks whether the lowercased input contains either string-table marker, so the markers match
 * only if they are lowercase.
 */
package com.sc.idv.network.util

import strings.StringTable

fun containsAnyMarker(value: String): Boolean {
    val lowerValue = value.lowercase()
    return lowerValue.contains(StringTable.get(3808)) ||
            lowerValue.contains(StringTable.get(3809))
}
