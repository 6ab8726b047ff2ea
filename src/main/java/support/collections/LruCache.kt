/*
 * Wraps an access-ordered LinkedHashMap, so reads and writes move an entry to the end and
 * entries() iterates from least to most recently used.
 */
package support.collections

class LruCache(initialCapacity: Int, factor: Float) {
    val map: LinkedHashMap<Any, Any>
    /**
     * A hit also counts as a use and moves the key to the end of the order.
     */
    operator fun get(key: Any): Any? {
        return map[key]
    }

    fun entries(): MutableSet<MutableMap.MutableEntry<Any, Any>> {
        return map.entries
    }

    val isEmpty: Boolean
        get() = map.isEmpty()

    fun put(key: Any, value: Any): Any? {
        return map.put(key, value)
    }

    fun remove(key: Any): Any? {
        return map.remove(key)
    }

    init {
        // access-ordered map: iteration runs from least to most recently used
        map = LinkedHashMap<Any, Any>(initialCapacity, factor, true)
    }
}
