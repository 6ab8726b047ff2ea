/*
 * Rewrites every outgoing GraphQL request from the current ConfigHolder parameters. It sets the
 * token headers, appends locale, client and device headers, adds optional headers only when their
 * config values are non-blank, and points the request at the configured GraphQL URL. It then
 * attaches request-id headers and selected cookies. After the call proceeds, two response headers,
 * when present, are stored in IDVSession as the access and refresh tokens, and config is read
 * afresh on each intercept.
 */
package com.sc.idv.network.client.graphql.interceptor

import app.api.model.addRequestIdHeaders
import com.sc.idv.domain.IDVSession
import com.sc.idv.domain.SessionDataKey
import com.sc.idv.initializer.ConfigHolder
import kotlinx.coroutines.runBlocking
import strings.StringTable
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Interceptor that processes each apollo graphql request and responses.
 */
class GraphqlAuthorizationInterceptor(
    private val cookieJar: CookieJar,
) : Interceptor {

    /**
     * runBlocking keeps the calling OkHttp thread blocked until the whole body, including
     * chain.proceed, has finished.
     */
    override fun intercept(chain: Interceptor.Chain): Response = runBlocking {
        val originalRequest = chain.request()
        val config = ConfigHolder.getParameters()

        val newRequest = originalRequest.newBuilder().apply {
            // header replaces any value the caller already set under that name, while the
            // addHeader calls below append, so caller-set values for those names are kept next to
            // these.
            header(
                name = StringTable.get(13709),
                value = StringTable.get(13708) + config.accessToken,
            )
            header(
                name = StringTable.get(13710),
                value = config.accessToken,
            )
            addHeader(StringTable.get(13711), config.countryCode)
            addHeader(StringTable.get(13712), config.countryCode)
            addHeader(StringTable.get(13713), config.languageCode)
            addHeader(StringTable.get(13714), StringTable.get(13715))
            addHeader(StringTable.get(13716), config.userAgent)
            addHeader(StringTable.get(13717), config.channel)
            addHeader(StringTable.get(13718), config.deviceMode)
            // Blank optional values are skipped, so no empty header is sent for them.
            if (config.refreshToken.isNotBlank()) addHeader(StringTable.get(13719), config.refreshToken)
            if (config.expireIn.isNotBlank()) addHeader(StringTable.get(13720), config.expireIn)
            if (config.refreshTime.isNotBlank()) addHeader(StringTable.get(13721), config.refreshTime)
            if (config.tmxId.isNotBlank()) addHeader(StringTable.get(13722), config.tmxId)
            // The caller's URL is replaced here, and cookies are loaded for the replacement
            // URL.
            url(config.graphqlUrl)
        }

        // The request-id and cookie headers go onto the builder, and the build call below makes a
        // new Request, so they are present in what proceed receives.
        addRequestIdHeaders(newRequest)

        // Add matching cookies from the cookie jar as request headers
        addCookieHeaders(newRequest, newRequest.build().url)

        val response = chain.proceed(newRequest.build())
        // A session token is only overwritten when its header is present, so a response without
        // these headers leaves the stored tokens as they were.
        response.headers[StringTable.get(13724)]?.let {
            IDVSession.getInstance().setData(SessionDataKey.ACCESS_TOKEN, it)
        }
        response.headers[StringTable.get(13725)]?.let {
            IDVSession.getInstance().setData(SessionDataKey.REFRESH_TOKEN, it)
        }
        response
    }

    /**
     * Copies only cookies whose names start with a fixed prefix, matched case-insensitively. Each
     * one is sent as its own header named after the cookie, not in a combined Cookie header, and
     * because addHeader appends, repeated names give repeated headers.
     */
    private fun addCookieHeaders(builder: Request.Builder, url: HttpUrl) {
        cookieJar.loadForRequest(url).forEach { cookie ->
            if (cookie.name.startsWith(StringTable.get(32547), ignoreCase = true)) {
                builder.addHeader(cookie.name, cookie.value)
            }
        }
    }
}
