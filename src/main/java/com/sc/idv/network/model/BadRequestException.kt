/*
 * Bad-request network exception with an optional code; a null message falls back to a string-table
 * entry.
 */
package com.sc.idv.network.model

import strings.StringTable

class BadRequestException(
    val code: String? = null,
    message: String? = null,
) : BaseNetworkException(message ?: StringTable.get(6514))
