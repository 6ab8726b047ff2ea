package ta

/** The soft token's state as the engine reads it from the stored vectors. */
class StatusResult(
    val returnCode: Int,
    val activationState: Byte = 0,
    val deviceId: Int = 0,
    val deviceLabel: String = ""
)
