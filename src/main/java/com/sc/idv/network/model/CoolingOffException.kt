package com.sc.idv.network.model

import strings.StringTable

/**
 * Exception thrown when a cooling-off period is active.
 */
class CoolingOffException(
    val code: String? = null,
    message: String? = null,
) : BaseNetworkException(message ?: StringTable.get(37747))
