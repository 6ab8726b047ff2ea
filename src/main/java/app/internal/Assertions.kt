package app.internal

/**
 * Internal consistency checks.
 */
internal object Assertions {
    /**
     * Throws AssertionError when condition is false.
     */
    fun assertTrue(condition: Boolean) {
        if (!condition) {
            throw AssertionError()
        }
    }
}
