/*
 * Internal class whose suspend invoke operator accepts a nullable list of string-keyed field maps.
 */
package com.sc.idv.network.util

internal class CSLManagerHandleCslResponse1 {

    suspend operator fun invoke(cslFormatFields: List<Map<String, Any?>>?) {

    }
}
