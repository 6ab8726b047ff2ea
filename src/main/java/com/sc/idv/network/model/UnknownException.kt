package com.sc.idv.network.model

/**
 * Represents unknown errors.
 */
class UnknownException(
    message: String?,
    val detail: String? = null,
    val type: String? = null,
) : Exception(message)
