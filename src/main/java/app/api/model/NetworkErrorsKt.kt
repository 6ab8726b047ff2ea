/*
 * Reads error details from an Apollo GraphQL Response and converts network and Apollo exceptions
 * into the app's own exception types. Every payload helper starts from the first GraphQL error.
 * getCustomErrorAttributes returns that error's custom attributes, and getErrorAttributes returns
 * the map nested under one of their keys. The matching and message functions look values up in
 * those maps and fall back to an empty map, false or a default message. mapException stands alone
 * and needs no response.
 */
package app.api.model

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.sc.idv.network.model.HttpException
import com.sc.idv.network.model.NoInternetException
import com.sc.idv.network.model.TerminateFlowException
import com.sc.idv.network.model.UnknownNetworkException
import strings.StringTable
import java.io.IOException
import java.net.ProtocolException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

// returns true if the custom code in the error payload matches the provided code
@Suppress("TooGenericExceptionCaught")
fun matchesErrorCode(
    code: String,
    response: Response<*>
): Boolean = try {
    // A missing error, nested map or key gives null, which never equals the non-null code, so the
    // result is false.
    getErrorAttributes(response)[StringTable.get(37040)] == code
} catch (e: Exception) {
    false
}

/**
 * hasErrorType and hasErrorStatus differ only in the fixed code they compare, which each reads
 * from the string table.
 */
fun hasErrorType(
    response: Response<*>
): Boolean = matchesErrorCode(StringTable.get(37043), response)

fun hasErrorStatus(
    response: Response<*>
): Boolean = matchesErrorCode(StringTable.get(37045), response)

// returns the error description in the error payload
@Suppress("TooGenericExceptionCaught")
fun getErrorMessage(
    response: Response<*>
): String = try {
    (getErrorAttributes(response)[StringTable.get(37049)] ?: getErrorAttributes(response)[StringTable.get(37047)]) as String
} catch (e: Exception) {
    // Reached when neither nested key holds a value, because casting null to String throws. It
    // falls back to the top-level custom attributes and then to a default message.
    getCustomErrorAttributes(response).getOrDefault(StringTable.get(37047), StringTable.get(37050)) as String
}

@Suppress("TooGenericExceptionCaught")
fun getErrorAttributes(
    response: Response<*>
): Map<String, *> = try {
    // The safe cast gives null when the value is not a Map, and erasure leaves the key type
    // unchecked. The elvis below covers both that null and a caught exception.
    response.errors?.firstOrNull()?.customAttributes?.get(StringTable.get(37051)) as? Map<String, *>
} catch (e: Exception) {
    null
} ?: emptyMap<String, Any>()

@Suppress("TooGenericExceptionCaught")
fun getCustomErrorAttributes(
    response: Response<*>
): Map<String, *> = try {
    response.errors?.firstOrNull()?.customAttributes
} catch (e: Exception) {
    null
} ?: emptyMap<String, Any>()

/**
 * Branch order matters. ApolloHttpException and ApolloNetworkException extend ApolloException, and
 * ProtocolException extends IOException, so each must be tested before its broader branch. For
 * example, an ApolloNetworkException caused by a ProtocolException becomes a new ProtocolException
 * without a message. Any other cause gives NoInternetException.
 */
fun mapException(
    exception: Exception,
    retryableException: Exception? = null,
    sslPublicKey: String? = null
): Exception =
    when (exception) {
        is ApolloHttpException ->
            when (exception.code()) {
                // HTTP 307 ends the flow instead of surfacing as an HttpException.
                307 -> TerminateFlowException(exception.message)
                else -> HttpException(exception.code(), exception.message())
            }
        is ProtocolException -> ProtocolException()
        is ApolloNetworkException ->
            when (exception.cause) {
                is ProtocolException -> ProtocolException()
                else -> NoInternetException(exception.message)
            }
        is ApolloException -> UnknownNetworkException(exception.message)
        is UnknownHostException, is IOException -> when (exception.cause) {
            is ProtocolException -> ProtocolException()
            is SSLPeerUnverifiedException, is SSLHandshakeException -> exception
            else -> NoInternetException(exception.message)
        }
        else -> UnknownNetworkException(exception.message)
    }
