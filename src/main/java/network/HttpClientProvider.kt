package network

import okhttp3.OkHttpClient

/**
 * The one HTTP client that the app's plain requests share.
 */
object HttpClientProvider {
    private val shared: OkHttpClient by lazy { OkHttpClient() }

    fun getClient(): OkHttpClient = shared
}
