package com.sc.idv.network.model

import strings.StringTable

/**
 * Exception for soft token errors.
 */
class MelvaVoException(
    val code: String? = null,
    message: String? = null
) : BaseNetworkException(
    message ?: StringTable.get(17910)
)
