package com.cyvevex.digipass.sdk.utils.devicebinding

/**
 * This exception is use to reflect the various error which could happen when a method of this SDK are called.
 * It carries an error code giving additional information about the error.
 */
class DeviceBindingSDKException : Exception {
    /**
     * Error code describing this error.
     */
    val errorCode: Int

    /**
     * Create a DeviceBindingSDKException with the given error code.
     *
     * @param errorCode Error code describing this error.
     * @param cause     Error cause.
     */
    @JvmOverloads
    constructor(
        errorCode: Int,
        cause: Throwable? = Throwable()
    ) : super(cause) {
        // The default cause is a fresh Throwable, not null, so the cause is null only when passed
        // explicitly, and the message is the cause's text.
        this.errorCode = errorCode
    }

    companion object
}
