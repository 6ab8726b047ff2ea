package com.sc.idv.network.model

/**
 * Represents a no internet connection error.
 */
class NoInternetException(message: String? = null) : NetworkException(message)
