package ta

/**
 * What a soft-token operation gives back: the return code (0 on success), the token vectors to
 * keep, and the operation's own outputs.
 */
class OperationResult(
    val returnCode: Int,
    val primaryKey: ByteArray = ByteArray(0),
    val secondaryKey: ByteArray = ByteArray(0),
    val remainingTries: Int = 0,
    val otp: String = "",
    val additionalData: String = "",
    val hexValue: String = "",
    val response: String = "",
    val data: ByteArray = ByteArray(0)
)
