/*
 * Decodes a Base64 key and initialization vector and encrypts them through WhiteBoxCipher with a
 * new WbcProvider. It then returns the result Base64-encoded. The two public entry points differ
 * only in which pair of string-table entries they pass to runCipher.
 */
package app.melvavo

import android.util.Base64
import cipher.WhiteBoxCipher
import com.cyvevex.digipass.sdk.utils.wbc.WBCSDKException
import strings.StringTable
import wbc.WbcProvider

object CryptoHelper {
    private fun runCipher(monitoringKey: String, initializationVector: String): String? {
        return try {
            // Convert Base64 encoded value to byte array
            val monitoringKeyValue = Base64.decode(monitoringKey, Base64.DEFAULT)
            val initializationVectorValue = Base64.decode(initializationVector, Base64.DEFAULT)

            val cypher = WbcProvider()

            // Encrypt
            val encryptedData = WhiteBoxCipher.encrypt(
                3.toByte(),
                4.toByte(),
                cypher,
                initializationVectorValue,
                monitoringKeyValue
            )

            // Then convert the encrypted data to Base64 encoded value
            Base64.encodeToString(encryptedData, Base64.DEFAULT)
        } catch (e: WBCSDKException) {
            // A WBCSDKException yields null instead of propagating, so callers of either entry
            // point must handle null.
            null
        }
    }
    fun runDefaultCipher(): String? = runCipher(
        monitoringKey = StringTable.get(929),
        initializationVector = StringTable.get(930))

    fun runAlternateCipher(): String? = runCipher(
        monitoringKey = StringTable.get(931),
        initializationVector = StringTable.get(932))
}
