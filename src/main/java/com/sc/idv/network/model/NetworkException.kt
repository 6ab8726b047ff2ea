package com.sc.idv.network.model

import strings.StringTable

/**
 * Represents generic network-related errors.
 */
open class NetworkException(message: String? = null) : BaseNetworkException(message ?: StringTable.get(4000))
