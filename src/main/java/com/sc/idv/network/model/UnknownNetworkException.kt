/*
 * Network exception with an optional string code; a null message falls back to a fixed
 * string-table entry.
 */
package com.sc.idv.network.model

import strings.StringTable

class UnknownNetworkException(
    val code: String? = null,
    message: String? = null,
) : BaseNetworkException(message ?: StringTable.get(35073))
