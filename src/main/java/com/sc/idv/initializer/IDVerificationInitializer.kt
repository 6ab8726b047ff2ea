package com.sc.idv.initializer

import android.content.Context
import com.sc.idv.di.ModuleRegistry
import com.sc.idv.di.csl.idvCSLModule
import com.sc.idv.di.graphql.idvGraphqlModule
import com.sc.idv.di.module
import com.sc.idv.domain.IDVConfigParameters
import com.sc.idv.domain.IDVSession
import ns.o

/**
 * IDVerificationInitializer is an initializer class for the IDV.
 */
object IDVerificationInitializer {

    /**
     * Initializes the IDV SDK with the provided application context and configuration parameters.
     *
     * On the first call the session is cleared, the context is registered and the modules are set up;
     * later calls only update the parameters.
     *
     * @param context The application context.
     * @param parameters The configuration parameters for the IDV SDK.
     */
    public fun initIDV(
        context: Context,
        parameters: IDVConfigParameters
    ) {
        // Servers the parameters leave unset stay where they are configured: at first in the
        // app's setting (SERVERS), later in the parameters held.
        val held = if (ConfigHolder.isConfigured()) ConfigHolder.getParameters() else servers(context)
        val unset = IDVConfigParameters()
        if (parameters.cslUrl == unset.cslUrl) parameters.cslUrl = held.cslUrl
        if (parameters.graphqlUrl == unset.graphqlUrl) parameters.graphqlUrl = held.graphqlUrl
        // Only the first call, before any parameters are stored, clears the session and registers
        // modules. ConfigHolder has no way to unset parameters, so this branch runs once.
        if (!ConfigHolder.isConfigured()) {
            IDVSession.getInstance().clearData()

            // Set the config parameters before registering modules
            ConfigHolder.setParameters(parameters)

            val contextProvider: () -> Context = { context }
            val contextKey = Context::class to o.a(23802)
            // The context is stored only when no entry exists under this key, so an earlier
            // registration is kept.
            if (!ModuleRegistry.registry.containsKey(contextKey)) {
                ModuleRegistry.registry[contextKey] = contextProvider()
            }
            ModuleRegistry.registerModule(idvCSLModule)
            ModuleRegistry.registerModule(idvGraphqlModule)
            ModuleRegistry.registerModule(module)
        } else {
            // Already configured: only update the parameters
            ConfigHolder.setParameters(parameters)
        }
    }

    /** The preferences that name the CSL and GraphQL servers' addresses. */
    const val SERVERS = "idv_servers"
    const val CSL_URL = "csl_url"
    const val GRAPHQL_URL = "graphql_url"

    private fun servers(context: Context) = IDVConfigParameters().apply {
        val setting = context.getSharedPreferences(SERVERS, Context.MODE_PRIVATE)
        cslUrl = setting.getString(CSL_URL, cslUrl)!!
        graphqlUrl = setting.getString(GRAPHQL_URL, graphqlUrl)!!
    }
}
