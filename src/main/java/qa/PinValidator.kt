package qa

/**
 * The soft-token rules that the app calls.
 */
object PinValidator {
    /**
     * The shift, in seconds, of the server's clock (given in seconds) from this device's.
     */
    @JvmStatic
    fun computeTimeShift(serverTime: Long): Long = serverTime - System.currentTimeMillis() / 1000
}
