/*
 * Holds the app's AppConfig, read from an encrypted file that is refreshed from a remote URL over
 * OkHttp. initialize records the context, URL and refresh interval, then on an IO coroutine reads
 * the cached file into config and fetches the remote JSON, reporting any error on the main
 * dispatcher. A fetched payload is only checked to parse and then written to the file, so it
 * reaches config on a later loadFromCache. enabled gates fetchOrRefresh, loadFromCache and
 * initialize.
 */
package com.sc.global_manager

import android.content.Context
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class GlobalConfigManager {

    // =========================================================
    // Companion & Instance
    // =========================================================
    companion object {
        val instance = GlobalConfigManager()
        val className: String = GlobalConfigManager::class.java.name
    }

    // =========================================================
    // Core State
    // =========================================================
    internal val gson = GsonBuilder().disableHtmlEscaping().create()
    /**
     * Set by initialize or a non-null loadFromCache argument; loadFromCache and persistConfig do
     * nothing useful while it is null.
     */
    private var context: Context? = null

    var config: AppConfig? = null
        /**
         * Mirrors only serviceRouter as JSON; a null config or serviceRouter leaves configJson
         * null, and with HTML escaping disabled characters like < stay literal.
         */
        internal set(value) {
            field = value
            configJson = value?.serviceRouter?.let { gson.toJson(it) }
        }

    var configJson: String? = null
    var remoteConfigUrl: String = ns.o.a(12470)
    /**
     * Not a network timeout but the refresh interval handed to runWithCache: 10 * 60 * 1000 =
     * 600000 ms; initialize overwrites it.
     */
    var timeout: Long = 10 * 60 * 1000
    var enabled: Boolean = true

    // =========================================================
    // Public API
    // =========================================================

    fun hasConfig(): Boolean = config != null

    fun disable() {
        // enabled is still a public var, so it can be set back.
        enabled = false
    }

    /**
     * Refresh config from remote source.
     */
    suspend fun fetchOrRefresh(
        remoteConfigUrl: String = this.remoteConfigUrl,
        timeout: Long = 5000,
        retryTimes: Int = 3,
        refreshIntervalMs: Long = this.timeout
    ) {
        if (!enabled) return

        // Only the parse and persist steps are guarded, so an exception rethrown by
        // fetchRemoteConfig's last attempt leaves this block.
        runWithCache(ns.o.a(12472), refreshIntervalMs) {
            val payloadJson = fetchRemoteConfig(remoteConfigUrl, timeout, retryTimes)

            // Validate remote JSON before persisting.
            if (!payloadJson.isNullOrBlank()) {
                try {
                    // The parsed object is discarded: parsing just rejects malformed JSON before
                    // the raw payload is stored, and config is not updated here.
                    gson.fromJson(payloadJson, AppConfig::class.java)
                    persistConfig(payloadJson)
                } catch (e: Exception) {
                    // A parse failure skips persisting; it and any persistConfig error stop here.
                    className
                }
            }
        }
    }

    /**
     * Get remote config JSON string.
     */
    private fun fetchRemoteConfig(
        remoteConfigUrl: String,
        timeout: Long,
        retryTimes: Int
    ): String? {
        // A new client per call; one timeout bounds connect, read, write and the whole call, so
        // the default 5000 caps each attempt at 5 s.
        val client = OkHttpClient.Builder()
            .hostnameVerifier(ClientSecurityPolicy())
            .addInterceptor(CertErrorInterceptor)
            .callTimeout(timeout, TimeUnit.MILLISECONDS)
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()

        val request = Request.Builder()
            .url(remoteConfigUrl)
            .addHeader(ns.o.a(12473), ns.o.a(12474))
            .addHeader(ns.o.a(12475), ns.o.a(12476))
            .get()
            .build()

        // An error status or a missing body moves on to the next attempt; exceptions are swallowed
        // until the last attempt, which rethrows. With retryTimes below 1 no request is made.
        for (attempt in 1..retryTimes) {
            try {
                val response = client.newCall(request).execute()
                if (!response.isSuccessful) {
                    response.close()
                    continue
                }
                val body = response.body ?: continue
                // use closes the stream on return and on a read error, which counts as a failed
                // attempt.
                body.byteStream().bufferedReader().use { reader ->
                    val payloadJson = reader.readText()
                    ns.o.a(12477) + payloadJson
                    return payloadJson
                }
            } catch (e: Exception) {
                if (attempt == retryTimes) throw e
            }
        }

        // Reached when no attempt produced a successful body, or no attempt ran.
        return null
    }

    /**
     * Load config from encrypted cache.
     */
    fun loadFromCache(context: Context? = this.context): Boolean {
        if (!enabled) return false
        // A null argument falls back to the context kept from an earlier call; with neither, the
        // load reports false.
        if (context != null) {
            this.context = context
        }
        val ctx = this.context ?: return false
        return try {
            // Same file name as persistConfig, so this reads the last payload fetchOrRefresh
            // stored.
            val store = EncryptedFileStore(ctx, ns.o.a(12471))
            if (store.exists()) {
                this.config = gson.fromJson(store.readText(), AppConfig::class.java)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * initialize with the default timeout, retries and refresh interval; the environment names the
     * remote config URL.
     */
    fun initializeWithDefaults(appContext: Context, environment: String, callback: (Exception?) -> Unit) {
        initialize(context = appContext, remoteConfigUrl = environment, callback = callback)
    }

    /**
     * Thin orchestration entrypoint.
     */
    fun initialize(
        context: Context,
        remoteConfigUrl: String,
        timeout: Long = 5000,
        retryTimes: Int = 3,
        refreshIntervalMs: Long = this.timeout,
        callback: (Exception?) -> Unit
    ) {
        // The callback runs at once on the caller's thread and nothing is started.
        if (!enabled) {
            callback(null)
            return
        }
        this.context = context
        this.remoteConfigUrl = remoteConfigUrl
        // The fetchOrRefresh call below omits refreshIntervalMs, so it takes this value as its
        // default.
        this.timeout = refreshIntervalMs

        CoroutineScope(Dispatchers.IO).launch {
            // Load cache and refresh remote config
            var error: Exception? = null
            try {
                // Cache first, so config holds the last stored payload before the network step;
                // its result is ignored.
                loadFromCache(context)
                fetchOrRefresh(
                    remoteConfigUrl = remoteConfigUrl,
                    timeout = timeout,
                    retryTimes = retryTimes
                )
                className
            } catch (e: Exception) {
                error = e
                className
            }
            CoroutineScope(Dispatchers.Main).launch {
                callback(error)
            }
        }
    }

    // =========================================================
    // Helpers
    // =========================================================
    private fun persistConfig(payloadJson: String) {
        // Without a context the payload is not written.
        val ctx = context ?: return
        EncryptedFileStore(ctx, ns.o.a(12471)).writeText(payloadJson)
    }
}
