/*
 * Builds the networking and data chain for the GraphQL identity flow and stores each object in
 * ModuleRegistry.registry, keyed by a pair of class and optional qualifier. The order matters:
 * cookie handler, cookie jar, authorization interceptor, OkHttp client, Apollo client,
 * BaseGraphQLApiLite, data source, then repository. Each step reads its prerequisite back from the
 * registry and throws IllegalArgumentException if that entry is missing or has the wrong type. The
 * message is assembled from StringTable text, the class and the qualifier.
 */
package com.sc.idv.di.graphql

import com.apollographql.apollo.ApolloClient
import com.sc.idv.data.graphql.data_sources.IDVDataSourceImpl
import com.sc.idv.data.graphql.data_sources.LivenessDataSource
import com.sc.idv.di.buildOkHttpClient
import com.sc.idv.di.IdvDiModule
import com.sc.idv.di.ModuleRegistry
import com.sc.idv.domain.graphql.repository.IDVRepository
import com.sc.idv.initializer.ConfigHolder
import com.sc.idv.network.client.graphql.BaseGraphQLApiLite
import com.sc.idv.network.client.graphql.interceptor.GraphqlAuthorizationInterceptor
import com.sc.idv.network.util.CookieHandlerJar
import app.bio.DeviceInfo
import interceptor.ClientPolicy
import interceptor.ClientSettings
import java.net.CookieHandler
import java.net.CookieManager
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import repository.RepositoryImpl
import strings.StringTable

// Every dependency is created at once and stored in the shared registry,
// unless an instance is already registered under the same type and qualifier.
val idvGraphqlModule: IdvDiModule = IdvDiModule().apply {

    // The key's second element is the qualifier, and null means unqualified. A CookieManager is
    // stored under the CookieHandler type, so any lookup by CookieHandler gets it.
    val cookieHandlerKey = CookieHandler::class to null
    if (!ModuleRegistry.registry.containsKey(cookieHandlerKey)) {
        ModuleRegistry.registry[cookieHandlerKey] = CookieManager()
    }

    val cookieJarKey = CookieJar::class to null
    if (!ModuleRegistry.registry.containsKey(cookieJarKey)) {
        val CookieManager_instance = ModuleRegistry.registry[cookieHandlerKey] as? CookieHandler
            ?: throw IllegalArgumentException(
                StringTable.get(40271) + CookieHandler::class + StringTable.get(40272) + cookieHandlerKey.second
            )

        // This jar wraps the same handler, so cookies stored through either one are visible to
        // both. The interceptor below receives this jar.
        ModuleRegistry.registry[cookieJarKey] = CookieHandlerJar(
            cookieHandler = CookieManager_instance
        )
    }

    val interceptorKey = GraphqlAuthorizationInterceptor::class to null
    if (!ModuleRegistry.registry.containsKey(interceptorKey)) {
        val CookieJar_instance = ModuleRegistry.registry[cookieJarKey] as? CookieJar
            ?: throw IllegalArgumentException(
                StringTable.get(40240) + CookieJar::class + StringTable.get(40241) + cookieJarKey.second
            )

        // The interceptor is built only after the jar step, because it reads the jar from the
        // registry and would throw without it.
        ModuleRegistry.registry[interceptorKey] = GraphqlAuthorizationInterceptor(
            cookieJar = CookieJar_instance
        )
    }

    // ClientPolicy and ClientSettings come from their default constructors, and only the OkHttp
    // step below reads them.
    val clientPolicyKey = ClientPolicy::class to null
    if (!ModuleRegistry.registry.containsKey(clientPolicyKey)) {
        ModuleRegistry.registry[clientPolicyKey] = ClientPolicy()
    }

    val clientSettingsKey = ClientSettings::class to null
    if (!ModuleRegistry.registry.containsKey(clientSettingsKey)) {
        ModuleRegistry.registry[clientSettingsKey] = ClientSettings()
    }

    val builderKey = OkHttpClient.Builder::class to StringTable.get(35442)
    if (!ModuleRegistry.registry.containsKey(builderKey)) {
        ModuleRegistry.registry[builderKey] = OkHttpClient.Builder()
    }

    val okHttpKey = OkHttpClient::class to StringTable.get(35443)
    if (!ModuleRegistry.registry.containsKey(okHttpKey)) {
        // Both message pieces are shared by the four prerequisite checks that follow, so the
        // checks differ only in the class and qualifier they report.
        val middle = StringTable.get(40416)
        val prefix = StringTable.get(40417)
        val settings = ModuleRegistry.registry[clientSettingsKey] as? ClientSettings
            ?: throw IllegalArgumentException(prefix + ClientSettings::class + middle + clientSettingsKey.second)
        val clientPolicy = ModuleRegistry.registry[clientPolicyKey] as? ClientPolicy
            ?: throw IllegalArgumentException(prefix + ClientPolicy::class + middle + clientPolicyKey.second)
        val authInterceptor = ModuleRegistry.registry[interceptorKey] as? GraphqlAuthorizationInterceptor
            ?: throw IllegalArgumentException(prefix + GraphqlAuthorizationInterceptor::class + middle + interceptorKey.second)
        // Read under the index the builder is stored under above (35442).
        val builderLookupKey = OkHttpClient.Builder::class to StringTable.get(35442)
        val builder = ModuleRegistry.registry[builderLookupKey] as? OkHttpClient.Builder
            ?: throw IllegalArgumentException(prefix + OkHttpClient.Builder::class + middle + builderLookupKey.second)

        ModuleRegistry.registry[okHttpKey] = buildOkHttpClient(
            settings, clientPolicy, authInterceptor, null, builder, ModuleRegistry.context
        )
    }

    val apolloClientKey = ApolloClient::class to null
    if (!ModuleRegistry.registry.containsKey(apolloClientKey)) {
        // Read under the index the client is stored under above (35443).
        val okHttpLookupKey = OkHttpClient::class to StringTable.get(35443)
        val okHttpClient = ModuleRegistry.registry[okHttpLookupKey] as? OkHttpClient
            ?: throw IllegalArgumentException(
                StringTable.get(40316) + OkHttpClient::class + StringTable.get(40317) + okHttpLookupKey.second
            )

        // The Apollo client is keyed without a qualifier, unlike the OkHttp client it wraps.
        ModuleRegistry.registry[apolloClientKey] = createApolloClient(okHttpClient)
    }

    val apiLiteKey = BaseGraphQLApiLite::class to null
    if (!ModuleRegistry.registry.containsKey(apiLiteKey)) {
        // This read uses the same key as the existence check, so a client registered before this
        // module is reused here.
        val Apollo = ModuleRegistry.registry[apolloClientKey] as? ApolloClient
            ?: throw IllegalArgumentException(
                StringTable.get(40140) + ApolloClient::class + StringTable.get(40141) + apolloClientKey.second
            )

        ModuleRegistry.registry[apiLiteKey] = BaseGraphQLApiLite(client = Apollo)
    }

    val dataSourceKey = LivenessDataSource::class to null
    if (!ModuleRegistry.registry.containsKey(dataSourceKey)) {
        val apiLite = ModuleRegistry.registry[apiLiteKey] as? BaseGraphQLApiLite
            ?: throw IllegalArgumentException(
                StringTable.get(20134) + BaseGraphQLApiLite::class + StringTable.get(20135) + apiLiteKey.second
            )

        ModuleRegistry.registry[dataSourceKey] = IDVDataSourceImpl(
            api = apiLite
        )
    }

    val repositoryKey = IDVRepository::class to null
    if (!ModuleRegistry.registry.containsKey(repositoryKey)) {
        val LivenessDataSource_instance = ModuleRegistry.registry[dataSourceKey] as? LivenessDataSource
            ?: throw IllegalArgumentException(
                StringTable.get(20132) + LivenessDataSource::class + StringTable.get(20133) + dataSourceKey.second
            )

        // The repository is the last link in the chain. Creating it needs every earlier entry from
        // the cookie handler onward, either built here or registered beforehand.
        ModuleRegistry.registry[repositoryKey] = RepositoryImpl(dataSource = LivenessDataSource_instance)
    }

    val deviceInfoKey = DeviceInfo::class to null
    if (!ModuleRegistry.registry.containsKey(deviceInfoKey)) {
        // DeviceInfo reads no other registry entry, so its place at the end does not depend on the
        // steps above.
        ModuleRegistry.registry[deviceInfoKey] = DeviceInfo()
    }
}

/**
 * The server URL is read from ConfigHolder on every call. Its parameters must therefore be set
 * before idvGraphqlModule is first initialized, because the module calls this function while it
 * runs.
 */
fun createApolloClient(okHttpClient: OkHttpClient): ApolloClient {
    return ApolloClient
        .builder()
        .serverUrl(ConfigHolder.getParameters().graphqlUrl)
        .okHttpClient(okHttpClient)
        .build()
}
