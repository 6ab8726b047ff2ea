package com.sc.idv.network.model

import strings.StringTable

/**
 * Thrown when an internal error occurs.
 */
class InternalException(
    val code: String? = null,
    message: String? = null
) : BaseNetworkException(
    message ?: StringTable.get(36342)
)
