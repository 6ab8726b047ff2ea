package common

/**
 * A value that tells its observers each time it is set. An observer is called at once with the
 * current value, then with every later one.
 */
class ObservableValue<T>(initialValue: T) {
    private val observers = mutableListOf<(T) -> Unit>()

    var value: T = initialValue
        set(newValue) {
            field = newValue
            observers.toList().forEach { it(newValue) }
        }

    fun set(newValue: T) {
        value = newValue
    }

    fun observe(observer: (T) -> Unit) {
        observers.add(observer)
        observer(value)
    }
}
