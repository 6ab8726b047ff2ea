package com.sc.idv.network.util

import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Suspends a [Call] until it is resolved, returning the [Response].
 *
 * When [captureStackTrace] is true, the stack trace from the caller is attached to any
 * [IOException] produced by OkHttp. This is helpful in
 * asynchronous contexts, where the exception rarely contains data from the caller.
 */
suspend fun Call.await(captureStackTrace: Boolean): Response {
    val stackTraceException = if (captureStackTrace) {
        // Created before suspending so the trace records the caller; the top frame is dropped.
        IOException().apply { stackTrace = stackTrace.copyOfRange(1, stackTrace.size) }
    } else {
        null
    }
    return suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Once the coroutine is cancelled there is no caller left to report to.
                if (continuation.isCancelled) return

                // Attach the stack trace, if requested and available.
                stackTraceException?.initCause(e)

                // Without captureStackTrace the OkHttp exception is passed through unchanged.
                val exception = stackTraceException ?: e
                continuation.resumeWithException(exception)
            }

            override fun onResponse(call: Call, response: Response) {
                // The lambda closes the response if cancellation races with delivery.
                continuation.resume(response) { _ -> response.close() }
            }
        })
        // Cancelling the coroutine also cancels the HTTP call; errors from cancel are swallowed.
        continuation.invokeOnCancellation {
            try {
                this@await.cancel()
            } catch (ex: Throwable) {
                //Ignore cancel exception
            }
        }
    }
}
