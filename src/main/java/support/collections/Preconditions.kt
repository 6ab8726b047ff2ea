/*
 * Both methods throw every time, with the message that is passed in.
 */
package support.collections

object Preconditions {
    fun checkArgument(message: String) {
        throw IllegalArgumentException(message)
    }

    fun checkState(message: String) {
        throw IllegalStateException(message)
    }
}
