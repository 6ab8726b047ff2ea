/*
 * Bridges Flutter to GlobalConfigManager and WebRedirector through GlobalConfigUtil handlers
 * registered on attach; the MethodChannel handler rejects every call. onAttachedToEngine must run
 * before setProperty, because setProperty reads the lateinit context it stores and would otherwise
 * throw UninitializedPropertyAccessException. setProperty initializes the manager for an
 * environment, fetchConfig refreshes it on an IO coroutine, and the other overrides forward one
 * call each.
 */
package com.sc.retail.global_config

import android.content.Context
import com.sc.global_manager.GlobalConfigManager
import com.sc.global_manager.WebRedirector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import ns.o

class ScGlobalConfigPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, GlobalConfigUtil.GlobalConfigHandler {
    private lateinit var context: Context
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        // Passes this instance as the GlobalConfigUtil handler on this messenger; detaching passes
        // null in its place.
        GlobalConfigUtil.GlobalConfigHandler.registerHandlers(flutterPluginBinding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        GlobalConfigUtil.GlobalConfigHandler.registerHandlers(binding.binaryMessenger, null)
    }

    /**
     * Every MethodChannel call gets notImplemented, since the work arrives through the
     * GlobalConfigUtil handler methods instead.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.notImplemented()
    }

    override fun setProperty(input: String) {
        GlobalConfigManager.instance.initializeWithDefaults(
            appContext = context,
            environment = input
        ) { error ->
            if (error == null){
                // Cached configuration is loaded only when initialization reports a null error.
                GlobalConfigManager.instance.loadFromCache()
                println(o.a(40930))
            }else{
                println(o.a(40931))

            }
        }
    }

    override fun getState(): String {
        return WebRedirector.getState().toString()
    }

    override fun fetchConfig(callback: GlobalConfigUtil.GlobalConfigCallback?) {
        // Each call creates its own scope, which nothing here cancels when the engine detaches.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                // The callback gets success(null) both when fetchOrRefresh returns and when it
                // throws, so the caller learns only that the attempt ended.
                GlobalConfigManager.instance.fetchOrRefresh(timeout = 50000L)
                callback?.success(null)
            }.onFailure {
                callback?.success(null)
            }
        }
    }

    override fun clearCache() {

        GlobalConfigManager.instance.loadFromCache()

    }

    override fun reset() {
        GlobalConfigManager.instance.disable()
    }

    override fun getProperty(url: String): String {
        return WebRedirector.getProperty(url)
    }


}
