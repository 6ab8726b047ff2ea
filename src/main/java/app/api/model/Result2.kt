/*
 * Models an outcome as full success, partial success with items and an optional error, or failure.
 */
package app.api.model

sealed class Result2 {
    data class Success(val value: Any?) : Result2()
    data class Partial(
        val value: Any?,
        val items: List<Any?>,
        val error: Exception?
    ) : Result2()

    data class Failure(val exception: Exception) : Result2()
}
