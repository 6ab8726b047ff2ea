/*
 * Wraps one asynchronous OkHttp GET in an RxJava Observable of Long. Each subscription builds a
 * request with two fixed headers and enqueues it on the shared client. The callback parses an
 * integer out of nested JSON and emits it, or emits an error.
 */
package com.sc.retail.soft_token.utils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.IOException
import network.HttpClientProvider
import ns.o
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class RemoteTimeSource {

    private val httpClient: OkHttpClient = HttpClientProvider.getClient()

    /**
     * Nothing is sent until subscription, and every subscriber triggers its own request.
     */
    fun createTimeSource() = Observable.create<Long> { emitter ->
        fetchTime(emitter)
    }

    private fun fetchTime(emitter: ObservableEmitter<Long>) {
        val baseUrl = o.a(10432)
        val builder = Request.Builder()
            .url(baseUrl)
            .header(o.a(10435), o.a(10436))
            .header(o.a(10437), o.a(10436))
            .build()
        httpClient.newCall(builder)
            .enqueue(TimeResponseCallback(emitter))
    }

    private class TimeResponseCallback(
        private val emitter: ObservableEmitter<Long>
    ) : Callback {
        /**
         * Network failures go straight to onError.
         */
        override fun onFailure(call: Call, e: IOException) {
            emitter.onError(e)
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                // Takes the first element of a named array, then a nested object, then an Int
                // field. A null body makes the cast fail; a missing key or a non-Int value throws
                // too, and the catch turns each case into onError.
                val timeDiff = (response.body?.string()
                    ?.let { JSONObject(it) }
                    ?.getJSONArray(o.a(21672))
                    ?.getJSONObject(0)
                    ?.get(o.a(21673)) as JSONObject)
                    .get(o.a(21675)) as Int

                emitter.onNext(timeDiff.toLong())
            } catch (e: Throwable) {
                emitter.onError(e)
            }

        }
    }


}
