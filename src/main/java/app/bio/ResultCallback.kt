package app.bio

/**
 * Result of one bio step. Completion and interruption of the eKYC SDK arrive as return codes and
 * go to onSuccess/onFailure unless a caller overrides them.
 */
interface ResultCallback {
    fun onSuccess(result: String)

    fun onFailure(message: String)

    fun onSuccess() = onSuccess("")

    fun onCompleted(retCode: String?) = onSuccess(retCode ?: "")

    fun onInterrupted(retCode: String?) = onFailure(retCode ?: "")
}
