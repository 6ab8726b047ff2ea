package sdk

/** The secure-storage SDK's settings and the last error its native engine reported. */
object SdkState {
    /** Off, the keystore is never probed for a hardware key. */
    @JvmStatic
    var hardwareKeyEnabled: Boolean = true

    /** The keystore alias of the key that MACs the derived keys when they are verified. */
    @JvmStatic
    var keystoreAlias: String = ""

    @JvmStatic
    var lastError: Int = 0
        private set

    @JvmStatic
    fun reportError(errorCode: Int) {
        lastError = errorCode
    }
}
