/*
 * Bridges OkHttp cookies to a java.net CookieHandler. Each response writes its cookies to the
 * handler and to an in-memory map, and requests read only from that map, which is locked on
 * itself.
 */
package com.sc.idv.network.util

import cookie.CookieFormat
import java.io.IOException
import java.net.CookieHandler
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.internal.platform.Platform
import strings.StringTable

class CookieHandlerJar(
    private val cookieHandler: CookieHandler
) : CookieJar {
    /**
     * Keyed by name alone, so a later cookie with the same name replaces an earlier one from any
     * domain or path.
     */
    private val cookies = mutableMapOf<String, Cookie>()

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        // Expired cookies are skipped here but stay in the map.
        return synchronized(cookies) { cookies.values.filter { it.expiresAt > now && it.matches(url) } }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val cookieList = cookies.map {
            // Raw string form of each cookie
            CookieFormat.format(it, true)
        }
        val cookiesSpec = mapOf(StringTable.get(3851) to cookieList)
        // An IOException here is logged as a warning, and the cookies are still saved to the map
        // below.
        try {
            cookieHandler.put(url.toUri(), cookiesSpec)
        } catch (e: IOException) {
            Platform.get().log(StringTable.get(3853) + url.resolve(StringTable.get(3852))!!, Platform.WARN, e)
        }
        synchronized(this.cookies) { this.cookies += cookies.associateBy { it.name } }

    }

}
