/*
 * An OkHttp interceptor that adds a country-code header, uppercased with `Locale.ROOT`, to every
 * request. It also adds an authorization header when a token is set. It reads `ConfigHolder` on
 * each call, so a config change applies from the next request on.
 */
package com.sc.idv.network.client.csl.interceptor

import com.sc.idv.initializer.ConfigHolder
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import strings.StringTable
import java.util.Locale

class CSLAuthorizationInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = runBlocking {
        val originalRequest = chain.request()
        val config = ConfigHolder.getParameters()
        // `addHeader` appends, so an existing header of the same name stays alongside this one.
        val newRequest = originalRequest.newBuilder()
            .addHeader(StringTable.get(13458), config.countryCode.uppercase(Locale.ROOT))
            .apply {
                val authToken = config.accessToken
                // With an empty token, the header is left out entirely, and `header` replaces any
                // value the request already carried.
                if(authToken.isNotEmpty()) {
                    header(StringTable.get(13459), config.accessToken)
                }
            }
            .build()

        chain.proceed(newRequest)
    }
}
