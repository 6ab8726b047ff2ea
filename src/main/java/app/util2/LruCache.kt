package app.util2

import ns.StringTable

/**
 * Entries are counted in sizeOf units, and the cache evicts from the least recently used end until
 * size is no more than maxSize.
 */
open class LruCache(maxSize: Int) {
    var maxSize: Int
    var evictionCount: Int = 0
    var putCount: Int = 0
    var createCount: Int = 0
    var hitCount: Int = 0
    var missCount: Int = 0
    var size = 0

    private val map: HashMap<Any, Any> =
        HashMap(0, 0.75f)

    // Keys ordered from least recently used to most recently used
    private val keySet: LinkedHashSet<Any> = LinkedHashSet()

    init {
        // A cache that can hold nothing is rejected, so maxSize is always at least 1.
        if (maxSize <= 0) {
            throw IllegalArgumentException(StringTable.get(3426))
        }
        this.maxSize = maxSize
    }

    /**
     * Called on a miss in get, outside the lock. Returning null means get returns null and nothing
     * is stored.
     */
    open fun create(key: Any?): Any? {
        return null
    }

    /**
     * Caches [value] for [key]. The value is moved to the head of the queue.
     *
     * @return the previous value mapped by [key].
     */
    fun put(key: Any, value: Any): Any? {
        var previous: Any? = null
        // Updates the counters, the map and the recency order as one unit under the lock.
        synchronized(lockObject) {
            putCount++
            size += safeSizeOf(key, value)
            previous = map.put(key, value)
            if (previous != null) {
                // Adding the new size before removing the old one keeps size correct when a key is
                // replaced, e.g. 3 + 5 - 3 = 5.
                size -= safeSizeOf(key, previous)
            }
            if (keySet.contains(key)) {
                keySet.remove(key)
            }
            // Re-adding the key moves it to the most recently used end.
            keySet.add(key)
        }

        if (previous != null) {
            // Callbacks and trimming run outside the lock, so overrides may call back into the
            // cache.
            entryRemoved(false, key, previous, value)
        }

        trimToSize(maxSize)
        return previous
    }

    /**
     * Returns the value for [key] if it is cached or can be created by [create].
     * The key is moved to the head of the queue.
     *
     * @return the cached or created value, or null if there is none.
     */
    fun get(key: Any): Any? {
        var mapValue: Any?
        synchronized(lockObject) {
            mapValue = map[key]
            if (mapValue != null) {
                keySet.remove(key)
                keySet.add(key)
                hitCount++
                return mapValue
            }
            missCount++
        }

        /*
         * Attempt to create a value. This may take a long time, and the map
         * may be different when create() returns. If a conflicting value was
         * added to the map while create() was working, we leave that value in
         * the map and release the created value.
         */
        val createdValue = create(key) ?: return null
        // Another thread may have stored a value for the key while create ran.
        synchronized(lockObject) {
            createCount++
            mapValue = map.put(key, createdValue)
            keySet.remove(key)
            keySet.add(key)
            // If a value was stored meanwhile, that value is kept and size is unchanged. The
            // created value is handed to entryRemoved as the old value.
            if (mapValue != null) {
                // There was a conflict so undo that last put
                map[key] = mapValue!!
            } else {
                size += safeSizeOf(key, createdValue)
            }
        }
        return if (mapValue != null) {
            entryRemoved(false, key, createdValue, mapValue)
            mapValue
        } else {
            trimToSize(maxSize)
            createdValue
        }
    }

    fun trimToSize(maxSize: Int) {
        while (true) {
            var key: Any?
            var value: Any?
            synchronized(lockObject) {
                // Checks that size and the two collections still agree. A negative size, or a
                // nonzero size with an empty map, means sizeOf changed for a stored entry.
                if (size < 0 || map.isEmpty() && size != 0 || map.isEmpty() != keySet.isEmpty()) {
                    throw IllegalStateException(
                        StringTable.get(3429)
                    )
                }
                // Evicts only while size is strictly above the limit. For example, with maxSize 2
                // and the default size 1, a third put evicts the oldest key.
                if (size > maxSize && !map.isEmpty()) {
                    // The first element of the set is the least recently used key.
                    key = keySet.first()
                    value = map[key] ?: throw IllegalStateException(
                        StringTable.get(3428)
                    )
                    map.remove(key)
                    keySet.remove(key)
                    size -= safeSizeOf(key!!, value!!)
                    evictionCount++
                } else {
                    key = null
                    value = null
                }
            }
            if (key == null && value == null) {
                return
            }
            // Each evicted entry is reported outside the lock with evicted = true and no new
            // value.
            entryRemoved(true, key!!, value!!, null)
        }
    }

    /**
     * Removes the entry for `key` if it exists.
     *
     * @return the previous value mapped by `key`.
     */
    fun remove(key: Any): Any? {
        var previous: Any?
        synchronized(lockObject) {
            previous = map.remove(key)
            keySet.remove(key)
            if (previous != null) {
                size -= safeSizeOf(key, previous)
            }
        }

        if (previous != null) {
            entryRemoved(false, key, previous, null)
        }
        return previous
    }

    /**
     * Called for evictions, replacements, removals and create conflicts. evicted is true only for
     * trimming.
     */
    open fun entryRemoved(evicted: Boolean, key: Any, oldValue: Any?, newValue: Any?) {}

    /**
     * Returns the size of the entry for `key` and `value` in
     * user-defined units.  The default implementation returns 1 so that size
     * is the number of entries and max size is the maximum number of entries.
     *
     *
     * An entry's size must not change while it is in the cache.
     */
    open fun sizeOf(key: Any, value: Any): Int {
        return 1
    }

    /**
     * For caches that do not override [sizeOf], this returns the number
     * of entries in the cache. For all other caches, this returns the sum of
     * the sizes of the entries in this cache.
     */
    fun size(): Int {
        synchronized(lockObject) {
            return size
        }
    }

    private val lockObject = Any()

    override fun toString(): String {
        synchronized(lockObject) {
            val accesses = hitCount + missCount
            // Integer percentage, e.g. 3 hits and 1 miss give 75. It is 0 before any access.
            val hitPercent: Int = if (accesses != 0) 100 * hitCount / accesses else 0
            return (StringTable.get(3430)
                    + maxSize + StringTable.get(3431) + hitCount + StringTable.get(3432)
                    + missCount + StringTable.get(3433) + hitPercent + StringTable.get(3434))
        }
    }

    /**
     * Returns [sizeOf] for `key` and `value`, failing if it is negative.
     */
    fun safeSizeOf(key: Any, value: Any): Int {
        // Any negative size fails right away, so the running total cannot be pushed below zero
        // silently.
        val result: Int = sizeOf(key, value)
        if (result < 0) {
            throw IllegalStateException(
                StringTable.get(3427) + key + "=" + value
            )
        }
        return result
    }
}
