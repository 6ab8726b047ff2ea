package cookie

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import okhttp3.Cookie

/**
 * A cookie as a Set-Cookie header value, for handing to a java.net.CookieHandler. With
 * forObsoleteRfc2965 the domain is written with a leading dot.
 */
object CookieFormat {
    @JvmStatic
    fun format(cookie: Cookie, forObsoleteRfc2965: Boolean): String = buildString {
        append(cookie.name).append('=').append(cookie.value)
        if (cookie.persistent) {
            if (cookie.expiresAt == Long.MIN_VALUE) {
                append("; max-age=0")
            } else {
                val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                date.timeZone = TimeZone.getTimeZone("GMT")
                append("; expires=").append(date.format(Date(cookie.expiresAt)))
            }
        }
        if (!cookie.hostOnly) {
            append("; domain=")
            if (forObsoleteRfc2965) append('.')
            append(cookie.domain)
        }
        append("; path=").append(cookie.path)
        if (cookie.secure) append("; secure")
        if (cookie.httpOnly) append("; httponly")
    }
}
