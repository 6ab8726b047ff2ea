package com.sc.idv.network.model

/**
 * Base class for all network-related exceptions.
 */
open class BaseNetworkException(message: String) : Exception(message)
