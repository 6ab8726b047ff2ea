package com.sc.idv.di

/**
 * Registers the factory's instance under its type and qualifier when the module is built, unless
 * an instance is already registered there (the rule FaceoffModule spells out by hand).
 */
inline fun <reified T : Any> IdvDiModule.registerSingleton(
    qualifier: String? = null,
    factory: IdvDiModule.() -> T
) {
    val key = T::class to qualifier
    if (!ModuleRegistry.registry.containsKey(key)) {
        ModuleRegistry.registry[key] = factory()
    }
}

/** The instance registered under this type and qualifier, or null. */
inline fun <reified T : Any> IdvDiModule.getNullable(qualifier: String? = null): T? =
    ModuleRegistry.registry[T::class to qualifier] as? T
