package app.viewmodel

abstract class CreationExtras internal constructor() {
    /**
     * Kept on the base class so MutableExtras can copy another instance's entries. EmptyExtras
     * never adds any.
     */
    internal val map: MutableMap<Key2<*>, Any?> = mutableMapOf()

    /**
     * Key for indexing elements in [CreationExtras].
     *
     * It is a marker interface. To initialize a concrete [Key2], create a new object
     * of this type.
     */
    interface Key2<T>

    /**
     * Returns an element associated with the given key. Returns `null` if there is no element
     * associated with the given key.
     *
     * @param [key] the key whose associated value is to be returned.
     */
    @Suppress("UNCHECKED_CAST")
    abstract operator fun <T> get(key: Key2<T>): T?

    /**
     * Empty [CreationExtras] containing no elements.
     */
    object EmptyExtras : CreationExtras() {
        // Returns null for every key.
        override fun <T> get(key: Key2<T>): T? = null
    }
}
