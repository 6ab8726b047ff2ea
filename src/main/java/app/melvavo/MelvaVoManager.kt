/*
 * Runs PinValidator's activation, OTP, signing, challenge-response, binding and deactivation
 * operations against key material kept in SecureKeyStore, adding a device-bound key from
 * DeviceBindingUtils to most calls. A typical call loads the secondary and primary keys, invokes
 * PinValidator, writes back the key material it returns, and then maps its return code to a result
 * or a MelvaVoException. The object holds no fields; the stored keys are the only state the
 * operations share, and each call reloads them from SecureKeyStore. Status reads go through
 * getStatus, and isActivated is checked first by signing, OTP data generation and deactivation.
 */
package app.melvavo

import android.content.Context
import com.sc.retail.soft_token.exceptions.MelvaVoException
import com.sc.retail.soft_token.utils.DeviceBindingUtils
import com.sc.retail.soft_token.utils.SecureKeyStore
import com.sc.retail.soft_token.utils.TimeShiftUseCase
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException
import ns.StringTable
import qa.PinValidator
import ta.OperationResult
import ta.StatusResult

/**
 * Each operation passes both stored keys and the bound device key, and turns a nonzero return code
 * into a MelvaVoException.
 */
internal object MelvaVoManager {

    /**
     * Activates with an activation code and PIN. Because apply is inline, the return on code 0
     * exits activate itself, while every nonzero code ends in a throw, so the function only
     * completes normally on success.
     */
    @Throws(MelvaVoException::class)
    fun activate(context: Context, activationCode: String, pin: String) {
        // Only DeviceBindingSDKException is caught here, so the MelvaVoExceptions thrown by the
        // when branches pass through unchanged.
        try {
            PinValidator.activate(
                SecureKeyStore.loadSecondaryKey(context),
                SecureKeyStore.loadPrimaryKey(context),
                activationCode,
                pin,
                DeviceBindingUtils.bindPrimaryKey(context)
            ).apply {
                // The returned primary key is saved before the return code is checked, so it is
                // written back on failure as well as on success.
                SecureKeyStore.savePrimaryKey(primaryKey, context)
                // Code -4029 puts remainingTries into the exception, -4030 uses two fixed table
                // texts, and any other nonzero code takes its text from PinValidator.errorMessage.
                when (returnCode) {
                    0 -> return // success
                    -4029 -> throw MelvaVoException(StringTable.a(1007), remainingTries.toString())
                    -4030 -> throw MelvaVoException(StringTable.a(1008), StringTable.a(1009))
                    else -> throw MelvaVoException(
                        StringTable.a(1006),
                        PinValidator.errorMessage(returnCode)
                    )
                }
            }
        } catch (e: DeviceBindingSDKException){
            throw MelvaVoException(StringTable.a(1010), e.message)
        }
    }

    /**
     * Turns each pair of hex digits into one char with a code from 0 to 255, so "4142" gives "AB".
     * The loop needs two characters left, so an odd-length input drops its last digit, and a pair
     * that is not hex throws NumberFormatException.
     */
    fun hexToString(hex: String): String {
        val sb = StringBuilder()
        var i = 0
        while (i < hex.length - 1) {
            sb.append(hex.substring(i, i + 2).toInt(16).toChar())
            i += 2
        }
        return sb.toString()
    }

    @Throws(MelvaVoException::class)
    fun generateOtp(context: Context, code: String): String {

        // A parse failure throws with the code as both its text and its numeric code. This happens
        // outside the try, so the general catch below does not rewrap it.
        return PinValidator.parseCode(code).let { parseResult ->
            if (parseResult.returnCode != 0) {
                throw MelvaVoException(
                    parseResult.returnCode.toString(),
                    PinValidator.errorMessage(parseResult.returnCode),
                    parseResult.returnCode
                )
            }
            val data = parseResult.data

            try {

                PinValidator.generateOtp(
                    SecureKeyStore.loadSecondaryKey(context),
                    SecureKeyStore.loadPrimaryKey(context),
                    data,
                    DeviceBindingUtils.bindPrimaryKey(context)
                ).let {
                    if (it.returnCode != 0) {
                        throw MelvaVoException(
                            it.returnCode.toString(),
                            PinValidator.errorMessage(it.returnCode),
                            parseResult.returnCode
                        )
                    } else {
                        // On code 0 the OTP comes back as hexValue and is decoded through
                        // hexToString.
                        hexToString(it.hexValue)
                    }
                }
            } catch (ex: DeviceBindingSDKException) {

                // This clause comes before the general Exception clause, so device-binding
                // failures keep the SDK's own errorCode instead of being rewrapped without a code.
                throw MelvaVoException(
                    StringTable.a(1017),
                    ex.message,
                    ex.errorCode
                )
            } catch (ex: Exception) {

                // Catches everything else, including the MelvaVoException thrown above for a
                // nonzero code and any hex decoding failure, and rewraps it with a fixed message.
                throw MelvaVoException(StringTable.a(1016), ex.message)
            }
        }
    }

    @Throws(MelvaVoException::class)
    fun clearData(context: Context) {
        SecureStore.deleteStorage(context)
    }

    /**
     * Signs data with a PIN once isActivated has passed. The current value of timeSubject must be
     * non-null, because the !! otherwise throws a NullPointerException, which the
     * DeviceBindingSDKException catch does not convert.
     */
    @Throws(MelvaVoException::class)
    fun signTransaction(context: Context, data: String, pin: String): Map<String, String> {

        if (!isActivated(context)) {
            throw MelvaVoException(StringTable.a(1028), StringTable.a(1029))
        }

        try {

            PinValidator.signTransaction(
                SecureKeyStore.loadSecondaryKey(context),
                SecureKeyStore.loadPrimaryKey(context),
                data,
                pin,
                TimeShiftUseCase.instance.timeSubject.value!!,
                2,
                DeviceBindingUtils.bindPrimaryKey(context)
            ).apply {

                // As in activate, the primary key is persisted before the return code decides the
                // outcome.
                SecureKeyStore.savePrimaryKey(primaryKey, context)

                when (returnCode) {
                    // Success returns straight out of signTransaction through the inline apply.
                    // Code -4031 shares the branch of -4030.
                    0 -> return buildResultMap(context, this)
                    -4029 -> throw MelvaVoException(
                        StringTable.a(1024),
                        remainingTries.toString()
                    )
                    -4030, -4031 -> throw MelvaVoException(
                        StringTable.a(1025),
                        StringTable.a(1026)
                    )
                    else -> throw MelvaVoException(
                        StringTable.a(1023),
                        PinValidator.errorMessage(returnCode)
                    )
                }
            }
        } catch (e: DeviceBindingSDKException) {
            throw MelvaVoException(StringTable.a(1027), e.message)
        }
    }

    /**
     * Has the same shape as signTransaction, but takes no PIN, passes a different constant, and
     * draws its messages from its own table entries; timeSubject must again hold a value.
     */
    @Throws(MelvaVoException::class)
    fun generateOtpData(context: Context, data: String): Map<String, String> {

        if (!isActivated(context)) {
            throw MelvaVoException(StringTable.a(1038), StringTable.a(1039))
        }

        try {

            PinValidator.generateOtpData(
                SecureKeyStore.loadSecondaryKey(context),
                SecureKeyStore.loadPrimaryKey(context),
                data,
                TimeShiftUseCase.instance.timeSubject.value!!,
                1,
                DeviceBindingUtils.bindPrimaryKey(context)
            ).apply {
                SecureKeyStore.savePrimaryKey(primaryKey, context)
                when (returnCode) {
                    0 -> return buildResultMap(context, this)
                    -4029 -> throw MelvaVoException(
                        StringTable.a(1034),
                        remainingTries.toString()
                    )
                    -4030, -4031 -> throw MelvaVoException(
                        StringTable.a(1035),
                        StringTable.a(1036)
                    )
                    else -> throw MelvaVoException(
                        StringTable.a(1033),
                        PinValidator.errorMessage(returnCode)
                    )
                }
            }
        } catch (e: DeviceBindingSDKException) {
            throw MelvaVoException(StringTable.a(1037), e.message)
        }
    }

    /**
     * Passes only the two stored keys, with no device-bound key, and returns the raw result, so
     * each caller checks returnCode itself.
     */
    private fun getStatus(context: Context): StatusResult {
        return PinValidator.getStatus(
            SecureKeyStore.loadSecondaryKey(context),
            SecureKeyStore.loadPrimaryKey(context)
        )

    }

    @Throws(MelvaVoException::class)
    fun getDeviceId(context: Context): String {
        return getStatus(context).let {
            if (it.returnCode != 0) {
                throw MelvaVoException(
                    it.returnCode.toString(),
                    PinValidator.errorMessage(it.returnCode),
                    it.returnCode
                )
            } else {
                // deviceId is turned into text with toString.
                it.deviceId.toString()
            }
        }
    }

    @Throws(MelvaVoException::class)
    fun getDeviceLabel(context: Context): String {
        return getStatus(context).let {
            if (it.returnCode != 0) {
                throw MelvaVoException(
                    it.returnCode.toString(),
                    PinValidator.errorMessage(it.returnCode),
                    it.returnCode
                )
            } else {
                it.deviceLabel
            }
        }
    }

    /**
     * Builds the success map from the OTP, the device id and the device label. getDeviceId and
     * getDeviceLabel each run a fresh getStatus. A MelvaVoException from either one falls into the
     * catch as well, so callers get an empty map rather than an exception.
     */
    private fun buildResultMap(context: Context, result: OperationResult): Map<String, String> {
        val boundary = StringTable.a(1042)
        try {
            var generatedOtp = result.otp

            if (result.additionalData.isNotEmpty()) {
                // With non-empty additionalData, the OTP value becomes boundary, OTP, separator,
                // additionalData, boundary; otherwise the bare OTP is used.
                generatedOtp = """$boundary$generatedOtp${StringTable.a(1044)}${result.additionalData}$boundary""".trimIndent()
            }

            return mapOf(
                Pair(StringTable.a(1045), generatedOtp),
                Pair(StringTable.a(1046), getDeviceId(context)),
                Pair(StringTable.a(1047), getDeviceLabel(context))
            )

        } catch (ex: Exception) {
            // Any failure yields an empty result map
        }
        return mapOf()
    }

    /**
     * Returns true only for activation state 1 and never returns false. A nonzero status code,
     * state 0, states 2 and 3, and any other state each throw. For states 2 and 3 the exception
     * carries the state as its numeric code; the state-0 branch and the final else carry
     * returnCode, which is 0 on those paths.
     */
    @Throws(MelvaVoException::class)
    fun isActivated(context: Context): Boolean {
        return getStatus(context).let { status ->
            if (status.returnCode != 0) {
                throw MelvaVoException(
                    status.returnCode.toString(),
                    PinValidator.errorMessage(status.returnCode),
                    status.returnCode
                )
            } else if (status.activationState.toInt() == 0) {
                throw MelvaVoException(
                    StringTable.a(1054),
                    StringTable.a(1053) + status.activationState.toInt(),
                    status.returnCode
                )
            } else if (status.activationState.toInt() == 1) {
                return true
            } else if (status.activationState.toInt() == 3 || status.activationState.toInt() == 2)  {
                throw MelvaVoException(
                    StringTable.a(1049),
                    StringTable.a(1050),
                    status.activationState.toInt()
                )
            } else {
                throw MelvaVoException(
                    StringTable.a(1052),
                    StringTable.a(1051) + status.activationState.toInt(),
                    status.returnCode
                )
            }
        }
    }

    /**
     * Parses the code and registers a binding with the tan. A parse failure throws without a
     * numeric code, unlike generateOtp.
     */
    @Throws(MelvaVoException::class)
    fun storeBinding(code: String, tan: String, context: Context) {
        PinValidator.parseCode(code).let { parseResult ->
            if (parseResult.returnCode != 0) throw MelvaVoException(
                parseResult.returnCode.toString(),
                PinValidator.errorMessage(parseResult.returnCode)
            )
            val data = parseResult.data
            try {
                PinValidator.registerBinding(
                    SecureKeyStore.loadSecondaryKey(context),
                    SecureKeyStore.loadPrimaryKey(context),
                    data,
                    tan,
                    DeviceBindingUtils.bindPrimaryKey(context)
                ).apply {
                    if (returnCode != 0) {
                        throw MelvaVoException(
                            returnCode.toString(),
                            PinValidator.errorMessage(returnCode)
                        )
                    }
                    // Unlike activate, both keys are saved only after a zero return code, so a
                    // failed registration leaves the stored pair untouched.
                    SecureKeyStore.saveKeyPair(
                        this.secondaryKey, this.primaryKey, context
                    )
                }
            } catch (ex: DeviceBindingSDKException){
                throw MelvaVoException(StringTable.a(1060), ex.message)
            }
        }
    }

    /**
     * Parses the challenge and calls PinValidator.generateResponse with the device-bound key,
     * null, 0 and the current time, loading no stored keys.
     */
    @Throws(MelvaVoException::class)
    fun generateResponse(challenge: String, context: Context): String {
        PinValidator.parseCode(challenge).let { parseResult ->
            if (parseResult.returnCode != 0) throw MelvaVoException(
                parseResult.returnCode.toString(),
                PinValidator.errorMessage(parseResult.returnCode)
            )
            val data = parseResult.data

            try {
                val prefixKey = DeviceBindingUtils.bindPrimaryKey(context)
                PinValidator.generateResponse(
                    data,
                    null,
                    prefixKey,
                    0,
                    TimeShiftUseCase.instance.timeSubject.value!!
                ).apply {
                    // The returned key pair replaces the stored pair only when the code is 0, and
                    // the response is then returned from generateResponse directly.
                    if (returnCode == 0) {
                        SecureKeyStore.saveKeyPair(
                            this.secondaryKey, this.primaryKey, context
                        )
                        return this.response
                    } else {
                        throw MelvaVoException(
                            returnCode.toString(),
                            PinValidator.errorMessage(returnCode)
                        )
                    }
                }
            } catch (ex: DeviceBindingSDKException) {
                throw MelvaVoException(StringTable.a(1065), ex.message)
            }
        }
    }

    /**
     * Sends the parsed code data together with the raw challenge string, and returns the OTP when
     * the code is 0.
     */
    @Throws(MelvaVoException::class)
    fun getChallengeResponse(code: String, challenge: String, context: Context): String {
        PinValidator.parseCode(code).let {
            if (it.returnCode != 0) throw MelvaVoException(
                it.returnCode.toString(),
                PinValidator.errorMessage(it.returnCode)
            )
            val data = it.data

            try {
                PinValidator.getChallengeResponse(
                    SecureKeyStore.loadSecondaryKey(context),
                    SecureKeyStore.loadPrimaryKey(context),
                    data,
                    challenge,
                    TimeShiftUseCase.instance.timeSubject.value!!,
                    5,
                    DeviceBindingUtils.bindPrimaryKey(context)
                ).apply {
                    // The primary key is saved before the code check, matching activate rather
                    // than storeBinding.
                    SecureKeyStore.savePrimaryKey(this.primaryKey, context)
                    if (returnCode != 0) {
                        throw MelvaVoException(
                            returnCode.toString(),
                            PinValidator.errorMessage(returnCode)
                        )
                    }
                    return otp
                }
            } catch (ex: DeviceBindingSDKException){
                throw MelvaVoException(StringTable.a(1070), ex.message)
            }
        }
    }

    @Throws(MelvaVoException::class)
    fun deactivate(context: Context, code: String) {
        // Any exception from isActivated is thrown before the try, so it reaches the caller
        // unwrapped. The codes are then mapped as in activate, with -4029 reporting
        // remainingTries.
        if (isActivated(context)) {
            try {
                PinValidator.deactivate(
                    SecureKeyStore.loadSecondaryKey(context),
                    SecureKeyStore.loadPrimaryKey(context),
                    code,
                    DeviceBindingUtils.bindPrimaryKey(context)
                ).apply {
                    SecureKeyStore.savePrimaryKey(this.primaryKey, context)
                    when (returnCode) {
                        0 -> return
                        -4029 -> throw MelvaVoException(
                            StringTable.a(1075),
                            remainingTries.toString()
                        )
                        -4030 -> throw MelvaVoException(
                            StringTable.a(1076),
                            StringTable.a(1077)
                        )
                        else -> throw MelvaVoException(
                            StringTable.a(1074),
                            PinValidator.errorMessage(returnCode)
                        )
                    }
                }
            } catch (e: DeviceBindingSDKException){
                throw MelvaVoException(StringTable.a(1078), e.message)
            }
        }
    }
}
