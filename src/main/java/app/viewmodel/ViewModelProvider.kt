/*
 * Returns the ViewModel stored under a key, or creates one through ViewModelCreator. The extras
 * passed in are copied and the key is added under VIEW_MODEL_KEY, and the new model is then put
 * into the store.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.ViewModelProvider.OnRequeryFactory
import androidx.lifecycle.ViewModelStore
import g2.ViewModelKeys
import kotlin.reflect.KClass

class ViewModelProvider(
    val store: ViewModelStore,
    val factory: Factory,
    val extras: CreationExtras
) {
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> getOrCreate(
        modelClass: KClass<T>,
        key: String = ViewModelKeys.defaultKey(modelClass)
    ): T {
        val viewModel = store[key]
        // A stored object of another class, or no object at all, fails this check, and the put
        // below overwrites it.
        if (modelClass.isInstance(viewModel)) {
            (factory as? OnRequeryFactory)?.onRequery(viewModel!!)
            return viewModel as T
        }
        val viewModelExtras = MutableExtras(extras).apply {
            set(ViewModelKeys.ExtrasKeys.VIEW_MODEL_KEY, key)
        }
        return ViewModelCreator.create<T>(
            factory = factory,
            modelClass = modelClass,
            extras = viewModelExtras
        ).also { store.put(key, it) }
    }
}
