/*
 * Applies a config parsed from a given JSON string to the manager, waits delayMillis, then calls
 * the callback on the main dispatcher.
 */
package com.sc.global_manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class GlobalConfigManagerInitializeWithJson(
    private val manager: GlobalConfigManager,
    private val configJson: String,
    private val delayMillis: Long,
    private val callback: (Exception?) -> Unit
) {

    suspend fun run() {
        var error: Exception? = null

        try {
            // Load config from provided JSON string
            manager.config = manager.gson.fromJson(configJson, AppConfig::class.java)

            delay(delayMillis)
            GlobalConfigManager.className
        } catch (e: Exception) {
            error = e
            GlobalConfigManager.className
        }
        CoroutineScope(Dispatchers.Main).launch {
            callback(error)
            GlobalConfigManager.className
            manager.gson.toJson(manager.config)
        }
    }

}
