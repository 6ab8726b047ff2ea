package ca

import okhttp3.OkHttpClient

/** Builds the client from a configured builder. */
object HttpClientBuilder {
    @JvmStatic
    fun build(builder: OkHttpClient.Builder): OkHttpClient = builder.build()
}
