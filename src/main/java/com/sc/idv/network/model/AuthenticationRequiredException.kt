/*
 * Network exception for missing authentication, with optional code and transaction reference; a
 * null message falls back to a string-table entry.
 */
package com.sc.idv.network.model

import strings.StringTable

class AuthenticationRequiredException(
    val code: String? = null,
    message: String? = null,
    val txRefNum: String? = null
) : BaseNetworkException(message ?: StringTable.get(4007))
