/*
 * Builds a DI module that wires the CSL networking stack into one chain of dependencies ending at
 * ExperienceRepository. Plain objects such as the monitor, policy, settings, builder, interceptor
 * and device info are registered directly. The qualified OkHttpClient factory resolves settings,
 * policy, the interceptor and the qualified builder. BaseCSLClientLite resolves that client, the
 * request helper and the monitor, and the repository resolves BaseCSLClientLite. Each lookup is
 * getNullable followed by requireNotNull, so a missing or mis-qualified registration throws
 * IllegalArgumentException when that factory runs instead of passing null onward.
 */
package com.sc.idv.di.csl

import interceptor.ClientPolicy
import interceptor.ClientSettings
import com.sc.idv.di.buildOkHttpClient
import com.sc.idv.di.getNullable
import com.sc.idv.di.registerSingleton
import com.sc.idv.di.IdvDiModule
import com.sc.idv.di.ModuleRegistry
import com.sc.idv.domain.csl.repository.ExperienceRepository
import com.sc.idv.domain.csl.repository.ExperienceRepositoryImpl
import com.sc.idv.network.client.csl.BaseCSLClientLite
import com.sc.idv.network.client.csl.CslApiService
import com.sc.idv.network.client.csl.interceptor.CSLAuthorizationInterceptor
import com.sc.idv.network.util.ConnectivityMonitor
import com.sc.idv.network.util.NetworkRequestHelper
import app.bio.DeviceInfo
import okhttp3.OkHttpClient
import strings.StringTable

val idvCSLModule =
    IdvDiModule().apply {
        registerSingleton {
            ConnectivityMonitor(context = ModuleRegistry.context)
        }

        registerSingleton { ClientPolicy() }

        registerSingleton { ClientSettings() }

        // The builder is registered under a StringTable qualifier, and the client factory below
        // reads it back with the same key, so the two keys must stay identical.
        registerSingleton(StringTable.get(13809)) { OkHttpClient.Builder() }

        // Registered under its concrete type so the client factory can fetch this same instance
        // and hand it to buildOkHttpClient.
        registerSingleton<CSLAuthorizationInterceptor> { CSLAuthorizationInterceptor() }

        registerSingleton<OkHttpClient>(StringTable.get(13810)) {
            val clientSettings = getNullable<ClientSettings>()
            requireNotNull(clientSettings) { StringTable.get(18957) + ClientSettings::class + StringTable.get(18956) + null }
            val clientPolicy = getNullable<ClientPolicy>()
            requireNotNull(clientPolicy) { StringTable.get(18957) + ClientPolicy::class + StringTable.get(18956) + null }
            // Get the existing interceptor from the registry
            val authInterceptor = getNullable<CSLAuthorizationInterceptor>()
            requireNotNull(authInterceptor) { StringTable.get(18957) + CSLAuthorizationInterceptor::class + StringTable.get(18956) + null }
            // Read under the index the builder is registered under above (13809).
            val builderQualifier = StringTable.get(13809)
            val okHttpBuilder = getNullable<OkHttpClient.Builder>(builderQualifier)
            requireNotNull(okHttpBuilder) { StringTable.get(18957) + OkHttpClient.Builder::class + StringTable.get(18956) + builderQualifier }

            // Only the CSL interceptor is supplied here; the GraphQL interceptor slot is passed as
            // null.
            buildOkHttpClient(
                clientSettings = clientSettings,
                clientPolicy = clientPolicy,
                graphqlAuthorizationInterceptor = null,
                cslAuthorizationInterceptor = authInterceptor,
                builder = okHttpBuilder,
                context = ModuleRegistry.context
            )
        }

        // Bound under the NetworkRequestHelper type with CslApiService as the implementation, so
        // the lite client factory below resolves it through that type.
        registerSingleton<NetworkRequestHelper> { CslApiService() }

        registerSingleton<BaseCSLClientLite> {
            // The same qualifier string appears in the failure message to identify which client
            // was missing.
            // Read under the index the client is registered under above (13810).
            val client = getNullable<OkHttpClient>(StringTable.get(13810))
            requireNotNull(client) { StringTable.get(18761) + OkHttpClient::class + StringTable.get(18760) + StringTable.get(13810) }
            val helper = getNullable<NetworkRequestHelper>()
            requireNotNull(helper) { StringTable.get(18761) + NetworkRequestHelper::class + StringTable.get(18760) + null }
            val connectivityMonitor = getNullable<ConnectivityMonitor>()
            requireNotNull(connectivityMonitor) { StringTable.get(18761) + ConnectivityMonitor::class + StringTable.get(18760) + null }
            BaseCSLClientLite(client, helper, connectivityMonitor)
        }

        registerSingleton { DeviceInfo() }

        // Bound under the ExperienceRepository type and backed by BaseCSLClientLite, so resolving
        // the repository needs every earlier link in the chain to be registered.
        registerSingleton<ExperienceRepository> {
            val lite = getNullable<BaseCSLClientLite>()
            requireNotNull(lite) { StringTable.get(36234) + BaseCSLClientLite::class + StringTable.get(36235) + null }
            ExperienceRepositoryImpl(cslClient = lite)
        }
    }
