/*
 * Gives the app one static entry per soft-token operation, each resolved in the engine: the caller
 * passes in the token's secondary and primary key vectors, and the engine's OperationResult or
 * StatusResult comes back unchanged. The object holds no state, so keeping the vectors an
 * operation returns and handing them to the next call is the caller's part. Only computeTimeShift
 * does work here; the time-based calls take a timeShift in seconds, the unit it returns.
 */
package qa

import standin.softtoken.DigipassEngine
import ta.OperationResult
import ta.StatusResult

/**
 * The soft-token rules that the app calls.
 */
object PinValidator {
    /**
     * The shift, in seconds, of the server's clock (given in seconds) from this device's.
     */
    @JvmStatic
    fun computeTimeShift(serverTime: Long): Long = serverTime - System.currentTimeMillis() / 1000

    // The token operations run in the vendor's soft-token engine.

    @JvmStatic
    fun isValid(pin: String): Boolean = DigipassEngine.checkPasswordValidity(pin) == 0

    /**
     * Turns a return code from any of these calls into the engine's message for it.
     */
    @JvmStatic
    fun errorMessage(returnCode: Int): String = DigipassEngine.getMessageForReturnCode(returnCode)

    @JvmStatic
    fun parseCode(code: String): OperationResult = DigipassEngine.parseCode(code)

    @JvmStatic
    fun activate(secondaryKey: ByteArray?, primaryKey: ByteArray?, activationCode: String, pin: String,
                 bindingKey: String): OperationResult =
        DigipassEngine.activate(secondaryKey, primaryKey, activationCode, pin, bindingKey)

    @JvmStatic
    fun generateOtp(secondaryKey: ByteArray?, primaryKey: ByteArray?, data: ByteArray, bindingKey: String): OperationResult =
        DigipassEngine.generateOtp(secondaryKey, primaryKey, data, bindingKey)

    /**
     * Signs the transaction data under the PIN, with the device clock moved by timeShift.
     */
    @JvmStatic
    fun signTransaction(secondaryKey: ByteArray?, primaryKey: ByteArray?, data: String, pin: String, timeShift: Long,
                        cryptoAppIndex: Int, bindingKey: String): OperationResult =
        DigipassEngine.sign(secondaryKey, primaryKey, data, pin, timeShift, cryptoAppIndex, bindingKey)

    /**
     * The same engine call as signTransaction but with an empty data string, so only the PIN, the
     * clock shift and the token vectors go into the result.
     */
    @JvmStatic
    fun generateOtpData(secondaryKey: ByteArray?, primaryKey: ByteArray?, pin: String, timeShift: Long,
                        cryptoAppIndex: Int, bindingKey: String): OperationResult =
        DigipassEngine.sign(secondaryKey, primaryKey, "", pin, timeShift, cryptoAppIndex, bindingKey)

    @JvmStatic
    fun getStatus(secondaryKey: ByteArray?, primaryKey: ByteArray?): StatusResult =
        DigipassEngine.getStatus(secondaryKey, primaryKey)

    @JvmStatic
    fun registerBinding(secondaryKey: ByteArray?, primaryKey: ByteArray?, data: ByteArray, tan: String,
                        bindingKey: String): OperationResult =
        DigipassEngine.registerBinding(secondaryKey, primaryKey, data, tan, bindingKey)

    /**
     * Unlike the other calls it takes no token vectors, and the password may be null.
     */
    @JvmStatic
    fun generateResponse(data: ByteArray, password: String?, bindingKey: String, cryptoAppIndex: Int,
                         timeShift: Long): OperationResult =
        DigipassEngine.generateResponse(data, password, bindingKey, cryptoAppIndex, timeShift)

    /**
     * Also goes through sign: the challenge takes the place of the transaction data, and null the
     * place of the PIN.
     */
    @JvmStatic
    fun getChallengeResponse(secondaryKey: ByteArray?, primaryKey: ByteArray?, data: ByteArray, challenge: String,
                             timeShift: Long, cryptoAppIndex: Int, bindingKey: String): OperationResult =
        DigipassEngine.sign(secondaryKey, primaryKey, challenge, null, timeShift, cryptoAppIndex, bindingKey)

    @JvmStatic
    fun deactivate(secondaryKey: ByteArray?, primaryKey: ByteArray?, pin: String, bindingKey: String): OperationResult =
        DigipassEngine.deactivate(secondaryKey, primaryKey, pin, bindingKey)
}
