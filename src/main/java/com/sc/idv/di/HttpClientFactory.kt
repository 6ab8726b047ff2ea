/*
 * Configures a caller-supplied OkHttp builder for the verification network calls and passes it to
 * HttpClientBuilder to produce the client. Flags from ConfigHolder decide whether certificate
 * pinning, with its ClientPolicy interceptor, and the Chucker inspector are added. The nullable
 * interceptors are added only when they are given.
 */
package com.sc.idv.di

import android.content.Context
import ca.HttpClientBuilder
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.sc.idv.initializer.ConfigHolder
import com.sc.idv.network.client.csl.interceptor.CSLAuthorizationInterceptor
import com.sc.idv.network.client.graphql.interceptor.GraphqlAuthorizationInterceptor
import interceptor.ClientPolicy
import interceptor.ClientSettings
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient

fun buildOkHttpClient(
    clientSettings: ClientSettings?,
    clientPolicy: ClientPolicy,
    graphqlAuthorizationInterceptor: GraphqlAuthorizationInterceptor?,
    cslAuthorizationInterceptor: CSLAuthorizationInterceptor?,
    builder: OkHttpClient.Builder,
    context: Context
): OkHttpClient {
    // ClientPolicy is added only when pinning is on, so turning pinning off drops that interceptor
    // too.
    if(!ConfigHolder.getParameters().disableSSLPinning){
        builder.certificatePinner(CertificatePinner.Builder().apply {
            ConfigHolder.getParameters().pinnedKeys.forEach {
                // Each pinnedKeys entry maps a host pattern to its pin list, which is spread into
                // a single add call for that host.
                add(it.key, *it.value.toTypedArray())
            }
        }.build()
        )
        builder.addInterceptor(clientPolicy)
    }

    // Application interceptors run in the order they are added: policy, settings, GraphQL auth,
    // CSL auth, then Chucker.
    clientSettings?.let { settings ->
        builder.addInterceptor(settings)
    }

    graphqlAuthorizationInterceptor?.let { interceptor ->
        builder.addInterceptor(interceptor)
    }

    cslAuthorizationInterceptor?.let {interceptor ->
        builder.addInterceptor(interceptor)
    }

    if(!ConfigHolder.getParameters().disableChucker){
        // Added last, Chucker sees each request after the earlier interceptors have run. It hides
        // the four listed headers and keeps at most 250000 bytes of each body.
        builder.addInterceptor(ChuckerInterceptor.Builder(context)
            .collector(ChuckerCollector(context)).maxContentLength(250000L)
            .redactHeaders(setOf("Authorization", "Proxy-Authorization", "Cookie", "Set-Cookie"))
            .createShortcut(false)
            .build())
    }

    with(builder) {
        // Each limit is 60 seconds, and callTimeout bounds the whole call from connect to reading
        // the body.
        connectTimeout(60, TimeUnit.SECONDS)
        callTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
        // Redirects are not followed: a 307 is mapped to TerminateFlowException (mapException).
        followRedirects(false)
    }
    return HttpClientBuilder.build(builder)
}
