/*
 * Pairs an iterable of items with a cache obtained once, at construction, from the given storage
 * manager.
 */
package app.storage

import kotlin.reflect.jvm.internal.impl.storage.b_2
import kotlin.reflect.jvm.internal.impl.storage.m_2

internal class MemoizedCollection<out T>(
    storageManager: m_2,
    val items: Iterable<T>
) : SourceProvider {
    val cache: b_2 = storageManager.d()
}
