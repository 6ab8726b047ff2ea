package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Factory
import kotlin.reflect.KClass

internal object ViewModelCreator {
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> create(
        factory: Factory,
        modelClass: KClass<T>,
        extras: CreationExtras
    ): T {
        // Only AbstractMethodError triggers a fallback, first to the Class-and-extras entry point,
        // then to the Class-only one. Other exceptions propagate.
        return try {
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            // Fall back to the Class-based factory entry points when the KClass-based one
            // is not implemented.
            val viewModelClass = modelClass.java
            try {
                factory.create(viewModelClass, extras)
            } catch (e: AbstractMethodError) {
                factory.create(viewModelClass)
            }
        }
    }
}
