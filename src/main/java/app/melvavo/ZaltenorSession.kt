package app.melvavo

import android.content.Context
import com.sc.retail.soft_token.exceptions.MelvaVoException
import com.cyvevex.zaltenor.client.exceptions.ZALTENORException
import zaltenor.ZaltenorUtils
import strings.StringTable

/*
* Singleton object to store relevant data for ZALTENOR session.
* */
object ZaltenorSession {
    /**
     * Shared process-wide state. register fills serverSessionId, serverChallenge and deviceKey,
     * which authenticate then reads. setUser fills userName and appCode, and until it runs
     * register passes null for both.
     */
    var serverSessionId: String? = null
    var serverChallenge: String? = null
    var deviceKey: String? = null
    var userName: String? = null
    var appCode: String? = null

    @Throws(MelvaVoException::class)
    fun authenticate(
        serverDigest: String,
        pin: String,
        accountId: String,
        otp: String,
        context: Context
    ): Map<String, String?> {
        // The ZALTENORException branch must stay first because the Exception branch would also catch
        // it. Only that branch keeps the SDK error code. The MelvaVoException thrown for a null
        // response is caught by the Exception branch and rewrapped without a code.
        return try {
            // Step 1: Verify server digest
            ZaltenorUtils.verifyDigest(serverSessionId!!, serverChallenge!!, serverDigest, deviceKey!!)

            // Step 2: Prepare ZALTENOREnvelope for authenticator
            val zaltenorEnvelope = ZaltenorUtils.wrapKey(deviceKey!!, pin, otp, accountId).toString(Charsets.UTF_8)

            // Step 3: Generate Digipass Response
            val digipassResponse: String = MelvaVoManager.generateResponse(zaltenorEnvelope, context)
                ?: throw MelvaVoException(StringTable.get(965), StringTable.get(966))

            // appCode can still be null here, which is why the map allows null values.
            mapOf(
                StringTable.get(963) to appCode,
                StringTable.get(964) to digipassResponse
            )
        } catch (e: ZALTENORException) {
            // A ZALTENORException from any of the three steps gets this title and keeps its error
            // code.
            throw MelvaVoException(StringTable.get(968), e.message, e.errorCode)
        } catch (e: Exception) {
            throw MelvaVoException(StringTable.get(967), e.message)
        }
    }

    @Throws(MelvaVoException::class)
    fun register(accountId: String, mobileNumber: String): Map<String, String?> {
        return try {
            // Step 1: Generate device key
            val deviceKeyPair = ZaltenorUtils.generateKeyPair()
            // This key also becomes serverSessionId below, and authenticate passes it to
            // verifyDigest.
            val publicKey = deviceKeyPair.publicKey

            // Step 2: Create ZALTENOR session and calculate digest
            val session = ZaltenorUtils.createSession(
                publicKey,
                deviceKeyPair.privateKey,
                accountId,
                appCode,
                userName,
                mobileNumber
            )

            // Step 3: Update session
            serverSessionId = publicKey
            // The fields change only after createSession returns. If it throws, the previous
            // session values stay in place.
            serverChallenge = session.serverChallenge
            deviceKey = session.deviceKey

            // Step 4: Respond with digest
            mapOf(
                StringTable.get(971) to serverSessionId,
                StringTable.get(972) to serverChallenge
            )
        } catch (e: ZALTENORException) {
            throw MelvaVoException(StringTable.get(974), e.message, e.errorCode)
        } catch (e: Exception) {
            throw MelvaVoException(StringTable.get(973), e.message)
        }
    }

    @Throws(MelvaVoException::class)
    fun refreshSession(challenge: String, mobileNumber: String, context: Context): Map<String, String?> {
        // Every exception gets one title and loses any SDK error code.
        return try {
            // Step 1: Store binding challenge and mobile number
            MelvaVoManager.storeBinding(challenge, mobileNumber, context)

            // Step 2: Get state data
            val challengeResponse = MelvaVoManager.getChallengeResponse(challenge, mobileNumber, context)
            val deviceId = MelvaVoManager.getDeviceId(context)

            mapOf(
                StringTable.get(978) to appCode,
                StringTable.get(979) to challengeResponse,
                StringTable.get(980) to deviceId
            )
        } catch (e: Exception) {
            throw MelvaVoException(StringTable.get(981), e.message)
        }
    }

    @Throws(MelvaVoException::class)
    fun setUser(accountIdHash: String, debug: String): Boolean {
        return try {
            // Step 1: Fill-in session fields
            userName = accountIdHash
            // Both fields are assigned before validation, so they keep the new values even if
            // validateAll throws. Only ZALTENORException is wrapped; other exceptions propagate
            // unchanged.
            appCode = debug

            // Step 2: Validate user
            ZaltenorUtils.validateAll(accountIdHash)

            // Step 3: Respond
            true
        } catch (e: ZALTENORException) {
            throw MelvaVoException(StringTable.get(984), e.message, e.errorCode)
        }
    }
}
