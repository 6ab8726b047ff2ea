/*
 * Runs CSL HTTP calls on Dispatchers.IO and returns every outcome as a Result2 instead of
 * throwing. post fixes the method to POST and hands off to performCall. performCall checks
 * connectivity first, then has NetworkRequestHelper build the request, sends it through
 * OkHttpClient and lets the helper parse the response. performRetryRequest skips both the
 * connectivity check and the request building, and sends an already built Request through the same
 * send-and-parse steps.
 */
package com.sc.idv.network.client.csl

import com.google.gson.JsonSyntaxException
import com.sc.idv.network.model.NoInternetException
import com.sc.idv.network.util.ConnectivityMonitor
import com.sc.idv.network.util.HttpMethod
import com.sc.idv.network.util.NetworkRequestHelper
import com.sc.idv.network.util.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ns.o
import okhttp3.OkHttpClient
import okhttp3.Request
import app.api.model.Result2
import app.api.model.mapException

/**
 * Base client for CSL GraphQL that:
 * - Builds a request with headers + optional content type
 * - Executes the request on Dispatchers.IO
 * - Parses the response into [Result]
 *
 * Request building and parsing are delegated to [NetworkRequestHelper].
 */
internal open class BaseCSLClientLite(
    protected val httpClient: OkHttpClient,
    protected val requestMapper: NetworkRequestHelper,
    protected val connectivityChecker: ConnectivityMonitor
) {

    protected suspend fun performCall(
        endpoint: String,
        requestBody: Any?,
        contentType: String?,
        method: HttpMethod,
        cslDomainUrl: String?,
        headers: List<Pair<String, String>>?
    ): Result2 = withContext(Dispatchers.IO) {
        // Check connectivity before making network call

        if (!connectivityChecker.hasInternetConnection()) {
            // When there is no connection, this failure is returned before any request is built or
            // sent.
            return@withContext Result2.Failure(
                NoInternetException(o.a(20365))
            )
        }
        "${o.a(20366)}$endpoint"
        try {
            // Request building happens inside the try, so an exception thrown while building is
            // turned into a failure just like a send or parse error.
            val request =
                requestMapper.buildRequest(
                    endpoint,
                    method,
                    requestBody,
                    contentType,
                    cslDomainUrl,
                    headers
                )

            val call = httpClient.newCall(request)
            val response = call.await(false)

            requestMapper.parseResponse(response)
        } catch (e: JsonSyntaxException) {
            "${o.a(20370)}${e.message}${o.a(20363)}$endpoint"
            // This catch must stay before the general Exception catch, or it would never be
            // reached. Because it comes first, a JSON syntax error is returned without going
            // through mapException.
            Result2.Failure(e)
        } catch (e: Exception) {
            // Any other exception, including transport errors from the send, is passed through
            // mapException before it is wrapped in a failure.
            val mappedException = mapException(e)
            val isNoInternet = mappedException is NoInternetException

            "${o.a(20367)}$isNoInternet${o.a(20368)}${e.message}${o.a(20369)}${e::class.java}${o.a(20363)}$endpoint"

            if (isNoInternet) Result2.Failure(mappedException) else Result2.Failure(mappedException)
        }
    }

    /**
     * jsonMediaType, url and additionalHeaders default to null and are passed on unchanged as the
     * content type, domain URL and headers.
     */
    suspend fun post(
        endpoint: String,
        requestBody: Any?,
        jsonMediaType: String? = null,
        url: String? = null,
        additionalHeaders: List<Pair<String, String>>? = null
    ): Result2 {
        return performCall(
            endpoint = endpoint,
            requestBody = requestBody,
            contentType = jsonMediaType,
            method = HttpMethod.POST,
            cslDomainUrl = url,
            headers = additionalHeaders
        )
    }

    /**
     * Retries an already-built OkHttp [Request]:
     * - Executes the request on Dispatchers.IO
     * - Parses the response into [Result]
     * - Catches and returns [Result.Failure] on JSON or transport exceptions
     */
    internal suspend fun performRetryRequest(
        request: Request
    ): Result2 = withContext(Dispatchers.IO) {
        "${o.a(3897)}$request"
        try {
            // No connectivity check happens here. An offline retry fails only through the
            // exception the send throws, which is then mapped below.
            val call = httpClient.newCall(request)
            val response = call.await(false)
            requestMapper.parseResponse(response)
        } catch (e: JsonSyntaxException) {
            // The catch order matches performCall: JSON syntax errors are returned unmapped, and
            // all other exceptions go through mapException.
            Result2.Failure(exception = e)
        } catch (e: Exception) {
            Result2.Failure(exception = mapException(e))
        }
    }

    companion object
}
