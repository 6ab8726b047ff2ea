package app.viewmodel

/**
 * Mutable extension of [CreationExtras].
 * In addition to [CreationExtras] it provides functionality to add elements.
 *
 * @param [initialExtras] extras to initialize this class. [CreationExtras.EmptyExtras]
 * will be used by default.
 */
@Suppress("UNCHECKED_CAST")
public class MutableExtras(
    initialExtras: CreationExtras = CreationExtras.EmptyExtras
) : CreationExtras() {

    init {
        // Copies the entries once, so later sets here do not reach initialExtras, and later
        // changes there are not seen here.
        map.putAll(initialExtras.map)
    }

    /**
     * A missing key gives null. The cast is unchecked because T is erased.
     */
    override operator fun <T> get(key: CreationExtras.Key2<T>): T? = map[key] as? T

    /**
     * Sets a new value for an extra. Replaces an old value, if it was already set.
     *
     * @param [key] the key by which the value should be associated.
     * @param [t] the value to be associated with the key.
     */
    public operator fun <T> set(key: CreationExtras.Key2<T>, t: T) {
        map[key] = t
    }
}
