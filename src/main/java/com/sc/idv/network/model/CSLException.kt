package com.sc.idv.network.model

import app.api.model.ErrorResponse

/**
 * Custom exception to represent CSL API errors with structured data and detailed typing.
 */
class CSLException(
    val code: String? = null,
    message: String? = null,
    val detail: ErrorResponse? = null,
) : Exception(message)
