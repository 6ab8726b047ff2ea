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
import kotlin.collections.s0_2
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
    // Pinning is on unless config disables it. clientPolicy is applied only in this branch, so
    // disabling pinning also drops it.
    if(!ConfigHolder.get().disableSSLPinning){
        builder.certificatePinner(CertificatePinner.Builder().apply {
            ConfigHolder.get().pinnedKeys.forEach {
                // Each entry maps a host pattern to all of its pins.
                add(it.key, *it.value.toTypedArray())
            }
        }.build()
        )
        builder.a(clientPolicy)
    }

    clientSettings?.let { settings ->
        builder.a(settings)
    }

    graphqlAuthorizationInterceptor?.let { interceptor ->
        builder.a(interceptor)
    }

    cslAuthorizationInterceptor?.let {interceptor ->
        builder.a(interceptor)
    }

    // Chucker capture is on unless config disables it; captured bodies are cut at 250000 bytes.
    if(!ConfigHolder.get().disableChucker){
        builder.a(ChuckerInterceptor.Builder(context)
            .collector(ChuckerCollector(context)).maxContentLength(250000L)
            .redactHeaders(s0_2.e())
            .b(false)
            .build())
    }

    with(builder) {
        // All four timeouts below are set to 60 seconds.
        e(60, TimeUnit.SECONDS)
        c(60, TimeUnit.SECONDS)
        M(60, TimeUnit.SECONDS)
        a0(60, TimeUnit.SECONDS)
        g(false)
    }
    return HttpClientBuilder.build(builder)
}
