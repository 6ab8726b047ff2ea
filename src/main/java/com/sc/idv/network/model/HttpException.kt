/*
 * Open network exception holding an integer code (zero by default), a required message and
 * optional detail text.
 */
package com.sc.idv.network.model

open class HttpException(
    val code: Int = 0,
    message: String,
    val detail: String? = null,
) : BaseNetworkException(message)
