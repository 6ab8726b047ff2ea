/*
 * Nests three Throwable data classes carrying an underlying Throwable and, for two, an integer
 * code, so callers can throw and match error kinds.
 */
package com.sc.rdc.ui.androidlib.daon.data.repositories

class CSLError {
    data class ServiceError(
        val code: Int,
        val error: Throwable
    ) : Throwable()

    data class NetworkError(
        val error: Throwable
    ) : Throwable()

    /**
     * Both fields may be omitted, since each defaults to null.
     */
    data class GenericError(
        val code: Int? = null,
        val error: Throwable? = null
    ) : Throwable()
}
