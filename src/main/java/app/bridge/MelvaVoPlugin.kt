/*
 * Connects a Flutter engine to native token routines. On attach, it stores the application context
 * and the binary messenger, then registers itself as the ErrorReports.BridgeService handler, so
 * calls from Dart land on its overrides. Most overrides pass their arguments, plus the stored
 * context where the callee takes one, to MelvaVoManager, ZaltenorSession, PinValidator or
 * TimeShiftUseCase. The context is lateinit, so any override that reads it before
 * onAttachedToEngine throws.
 */
package app.bridge

import android.content.Context
import com.sc.retail.soft_token.exceptions.MelvaVoException
import com.sc.retail.soft_token.utils.TimeShiftUseCase
import qa.PinValidator
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import app.melvavo.ZaltenorSession
import app.melvavo.MelvaVoManager

class MelvaVoPlugin : FlutterPlugin, ErrorReports.BridgeService {
    private lateinit var context: Context

    /** The interface declares Long values; the manager's map holds Strings, which the codec sends as they are. */
    @Suppress("UNCHECKED_CAST")
    override fun fetchDetails(userPin: String): Map<String, Long> =
        MelvaVoManager.generateOtpData(context, userPin) as Map<String, Long>
    override fun isEnrolled(s: String) =
        isPinValid(s)
    override fun checkPair(srpPassword: String, serialNumber: String) =
        checkSrpPassword(srpPassword, serialNumber)
    /**
     * Reads the current value of timeSubject; the cast throws if that value is null or not a Long.
     */
    override fun getCounter(): Long =
        TimeShiftUseCase.instance.timeSubject.value as Long
    override fun remove(id: String) =
        MelvaVoManager.deactivate(context, id)
    /**
     * Returns true when clearData finishes. A MelvaVoException gives true only when its
     * vascoErrorCode equals -4304, and false otherwise. Exceptions of any other type propagate to
     * the caller.
     */
    fun checkInstalled(): Boolean {
        try {
            MelvaVoManager.clearData(context)
        } catch (e: MelvaVoException) {
            // Error code -4304 still counts as success here.
            return e.vascoErrorCode != null &&
                    e.vascoErrorCode == -4304
        }
        return true
    }

    fun isPinValid(userPin: String): Boolean {
        return PinValidator.isValid(userPin)
    }
    fun checkSrpPassword(srpPassword: String, serialNumber: String): Boolean {
        return ZaltenorSession.setUser(srpPassword, serialNumber)
    }
    override fun store(name: String, value: String) {
        MelvaVoManager.activate(context, name, value)
    }
    /**
     * Goes through checkInstalled, so every readiness check also runs MelvaVoManager.clearData.
     */
    override fun isReady(): Boolean {
        return checkInstalled()
    }
    override fun query(
        instanceActivationMessage: String,
        userPin: String
    ): Map<String, String?> =
        ZaltenorSession.refreshSession(instanceActivationMessage, userPin, context)
    override fun reset() {
        MelvaVoManager.isActivated(context)
    }
    override fun lookup(serverPublicKey: String, salt: String): Map<String, String?> =
        ZaltenorSession.register(serverPublicKey, salt)
    override fun compute(
        serverEvidenceMessage: String,
        encryptedLicenseActivationMessage: String,
        encryptedLicenseActivationMessageMac: String,
        encryptedLicenseActivationMessageEncryptionCounter: String
    ): Map<String, String?> =
        ZaltenorSession.authenticate(
            serverEvidenceMessage,
            encryptedLicenseActivationMessage,
            encryptedLicenseActivationMessageMac,
            encryptedLicenseActivationMessageEncryptionCounter,
            context
        )
    override fun search(challenge: String, password: String): Map<String, String> =
        MelvaVoManager.signTransaction(context, challenge, password)
    override fun readValue(encryptedMessage: String): String =
        MelvaVoManager.generateOtp(context, encryptedMessage)

    /**
     * Context and messenger are assigned before registerAll, so they are set before any registered
     * handler can use them.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        messenger = binding.binaryMessenger
        ErrorReports.BridgeService.registerAll(binding.binaryMessenger, this)
    }
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Registers null in place of this instance for the same messenger; the stored context and
        // the companion messenger keep their values.
        ErrorReports.BridgeService.registerAll(binding.binaryMessenger, null)
    }

    companion object {
        /**
         * Written on every attach; reading it before the first attach throws
         * UninitializedPropertyAccessException.
         */
        lateinit var messenger: BinaryMessenger
    }
}
