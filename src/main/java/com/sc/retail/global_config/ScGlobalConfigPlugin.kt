package com.sc.retail.global_config

import android.content.Context
import com.sc.global_manager.GlobalConfigManager
import com.sc.global_manager.WebRedirector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ns.o
import tc.i_2
import tc.j_2

/**
 * All calls reaching onMethodCall are answered as not implemented; the work goes through the
 * GlobalConfigHandler methods below.
 */
class ScGlobalConfigPlugin : pc.a_2, j_2.c_2, GlobalConfigUtil.GlobalConfigHandler {
    private lateinit var context: Context
    override fun onAttachedToEngine(flutterPluginBinding: pc.a_2.b_2) {
        // Must run before setup, since reading the lateinit context earlier throws.
        context = flutterPluginBinding.a()
        GlobalConfigUtil.GlobalConfigHandler.registerHandlers(flutterPluginBinding.b(), this)
    }

    override fun onDetachedFromEngine(binding: pc.a_2.b_2) {
        GlobalConfigUtil.GlobalConfigHandler.registerHandlers(binding.b(), this)
    }

    override fun onMethodCall(call: i_2, result: j_2.d_2) {
        result.notImplemented()
    }

    override fun setup(input: String) {
        GlobalConfigManager.instance.initializeWithDefaults(
            appContext = context,
            environment = input
        ) { error ->
            if (error == null){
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

    override fun fetchUrlConfig(callback: GlobalConfigUtil.GlobalConfigCallback?) {
        // Runs on the IO dispatcher in a new scope that nothing cancels, with a 50000 ms fetch
        // timeout.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                GlobalConfigManager.instance.fetchOrRefresh(timeoutMs = 50000L)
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
