package com.sc.idv.network.model

import strings.StringTable

/**
 * Exception thrown when the flow must be terminated.
 */
class TerminateFlowException(
    message: String? = null
) : BaseNetworkException(
    message ?: StringTable.get(37882)
)
