package com.sc.idv.di

import android.content.Context
import kotlin.reflect.KClass
import ns.StringTable

object ModuleRegistry {
    // Instances keyed by their type and an optional qualifier.
    val registry = mutableMapOf<Pair<KClass<*>, String?>, Any>()

    /**
     * Modules are appended in registration order, and adding the same module twice keeps both
     * entries.
     */
    val moduleList = mutableListOf<IdvDiModule>()

    fun registerModule(module: IdvDiModule) {
        moduleList.add(module)
    }

    /**
     * Throws IllegalArgumentException when no Context is registered under this qualifier.
     */
    val context: Context
        // Read under the index IDVerificationInitializer registers the context under (23802).
        get() = registry[Context::class to StringTable.get(23802)] as? Context
            ?: throw IllegalArgumentException(StringTable.get(35616))

}
