/*
 * Wraps Android Keystore and a native crypto bridge to derive, MAC, encrypt and decrypt secret
 * material. A password is stretched with PBKDF2 into 32 bytes, which are optionally replaced by
 * their MAC under a keystore key. Failures from the bridge are reported through SdkState and
 * turned into null or a true flag, while keystore failures become SecureStorageSDKException codes.
 * Temporary buffers holding salts, digests and joined key material are wiped with Hex.clean after
 * use.
 */
package app.securestorage

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException
import crypto.CryptoBridge
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.KeyStore
import java.security.UnrecoverableKeyException
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import sdk.SdkState
import strings.StringTable

object KeystoreCrypto {

    val keystoreProvider: String = Hex.keystoreProvider()
    val macAlgorithm = Hex.macAlgorithm()

    @JvmStatic
    fun toByteArray(intArray: IntArray): ByteArray {
        val result = ByteArray(intArray.size)
        for (i in intArray.indices) {
            // toByte keeps only the low 8 bits, so 255 becomes -1 and 256 becomes 0.
            result[i] = intArray[i].toByte()
        }
        return result
    }

    @Throws(SecureStorageSDKException::class)
    @JvmStatic
    fun createKeystoreKey(alias: String) {
        try {
            // Builds a 512-bit signing key that needs no user authentication, under the given
            // alias.
            val spec = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN).apply {
                setKeySize(512)
                setUserAuthenticationRequired(false)
            }.build()

            KeyGenerator.getInstance(StringTable.lookup(23926), keystoreProvider).run {
                init(spec)
                generateKey()
            }
        } catch (e: Exception) {
            // Any failure, including an alias or algorithm the provider rejects, becomes code
            // -4300 with no cause attached.
            throw SecureStorageSDKException(-4300)
        }
    }

    @Throws(SecureStorageSDKException::class)
    @JvmStatic
    fun deriveKeyFromParts(
        salt: String?,
        iterations: Int,
        part1: ByteArray,
        part2: ByteArray,
        part3: ByteArray,
        part4: ByteArray,
        outKey: ByteArray,
        errorMessage: String
    ): Boolean {
        // Each part lands in its own 16-byte slot at offsets 0, 16, 32 and 48; a shorter part
        // leaves zero bytes in its slot, a longer one runs into the next slot, and one running
        // past byte 64 makes arraycopy throw.
        val combined = ByteArray(64).apply {
            System.arraycopy(part1, 0, this, 0, part1.size)
            System.arraycopy(part2, 0, this, 16, part2.size)
            System.arraycopy(part3, 0, this, 32, part3.size)
            System.arraycopy(part4, 0, this, 48, part4.size)
        }
        // Hardware keys are off here, so the alias argument is never read and the result is true
        // only when PBKDF2 fails.
        return deriveKey(salt, iterations, combined, false, outKey, errorMessage)
    }

    // Derives 32 bytes into outHmac; with useHardwareKey they are replaced by their MAC under a keystore key.
    @Throws(SecureStorageSDKException::class)
    @JvmStatic
    fun deriveAndVerify(
        salt: String?,
        iterations: Int,
        passwordData: ByteArray,
        useHardwareKey: Boolean,
        verifyHmac: Boolean,
        outHmac: ByteArray,
        keyAlias: String
    ): Boolean {
        // Becomes true only when reading the key's KeyInfo throws; a failed PBKDF2 also returns
        // true, but directly.
        var hardwareKeyUnavailable = false

        // A null salt is treated as an empty one.
        val saltBytes = salt?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)
        val pbkdf2 = CryptoBridge.pbkdf2(3, saltBytes, passwordData, iterations, 32)
        Hex.clean(saltBytes)

        if (pbkdf2.errorCode != 0) {
            SdkState.reportError(pbkdf2.errorCode)
            // outHmac is left untouched on this path.
            return true
        }

        // outHmac must hold at least 32 bytes or arraycopy throws.
        System.arraycopy(pbkdf2.data, 0, outHmac, 0, 32)

        if (useHardwareKey) {
            val verifyBuffer = ByteArray(32)
            try {
                val keyStore = KeyStore.getInstance(keystoreProvider)
                keyStore.load(null)

                var hmacKey: SecretKey? = null
                // With verifyHmac set, the SDK-wide alias from SdkState is used instead of the
                // caller's alias.
                val actualAlias = if (verifyHmac) {
                    SdkState.keystoreAlias
                } else {
                    keyAlias
                }

                var hasKey = false
                // If the alias is absent, no exception occurs and outHmac keeps the raw PBKDF2
                // output.
                if (keyStore.containsAlias(actualAlias)) {
                    hmacKey = keyStore.getKey(actualAlias, null) as SecretKey
                    val mac = Mac.getInstance(macAlgorithm)
                    mac.init(hmacKey)
                    val macResult = mac.doFinal(outHmac)
                    // Only the first 32 bytes of the MAC are kept, so the MAC algorithm must
                    // produce at least 32 bytes.
                    System.arraycopy(macResult, 0, verifyBuffer, 0, 32)
                    hasKey = true
                }

                if (hasKey) {
                    try {
                        val keyFactory = SecretKeyFactory.getInstance(
                            hmacKey!!.algorithm,
                            keystoreProvider
                        )
                        val keyInfo =
                            keyFactory.getKeySpec(hmacKey, KeyInfo::class.java) as KeyInfo
                        keyInfo.isInsideSecureHardware
                    } catch (e: Exception) {
                        hardwareKeyUnavailable = true
                    }
                    // The MAC replaces the PBKDF2 output even when the KeyInfo query above failed.
                    System.arraycopy(verifyBuffer, 0, outHmac, 0, 32)
                }
            } catch (e: UnrecoverableKeyException) {
                throw SecureStorageSDKException(-4317)
            } catch (e: Exception) {
                throw SecureStorageSDKException(-4300, e)
            }
        }

        return hardwareKeyUnavailable
    }

    @Throws(SecureStorageSDKException::class)
    @JvmStatic
    fun deriveKey(
        salt: String?,
        iterations: Int,
        passwordData: ByteArray,
        useHardwareKey: Boolean,
        outHmac: ByteArray,
        keyAlias: String
    ): Boolean {
        // Passes verifyHmac as false, so keyAlias is the alias used.
        return deriveAndVerify(
            salt,
            iterations,
            passwordData,
            useHardwareKey,
            false,
            outHmac,
            keyAlias
        )
    }

    @JvmStatic
    fun isHardwareKeySupported(): Boolean {
        // The SDK flag short-circuits the probe, so no keystore work is done when it is off.
        if (!SdkState.hardwareKeyEnabled) {
            return false
        }

        try {
            // A fresh random alias keeps the probe key from clashing with any existing entry.
            val testAlias = Hex.toHex(randomBytes(32))

            val spec = KeyGenParameterSpec.Builder(testAlias, KeyProperties.PURPOSE_SIGN).apply {
                setKeySize(512)
                setUserAuthenticationRequired(false)
            }.build()

            val keyGenerator = KeyGenerator.getInstance(StringTable.lookup(23928), keystoreProvider)
            keyGenerator.init(spec)
            val key = keyGenerator.generateKey()

            val factory = SecretKeyFactory.getInstance(key.algorithm, keystoreProvider)
            val keyInfo = factory.getKeySpec(key, KeyInfo::class.java) as KeyInfo

            // The answer comes from a throwaway key generated only to ask the keystore where it
            // lives.
            val hardwareSupported = keyInfo.isInsideSecureHardware

            val keyStore = KeyStore.getInstance(keystoreProvider)
            keyStore.load(null)
            // Removes the probe key so repeated calls do not accumulate entries.
            keyStore.deleteEntry(testAlias)

            return hardwareSupported
        } catch (e: Exception) {
            return false
        }
    }

    @JvmStatic
    fun randomBytes(length: Int): ByteArray {
        val result = CryptoBridge.generateRandom(length)
        // A nonzero code is only reported; the bridge's data is returned regardless.
        if (result.errorCode != 0) {
            SdkState.reportError(result.errorCode)
        }
        return result.data
    }

    @JvmStatic
    fun encryptWithPair(pair: ByteArrayPair, data: ByteArray): ByteArray? {
        val result = CryptoBridge.encrypt(
            3,
            4,
            data,
            pair.first,
            pair.second
        )

        // Returns null on a bridge error, and an empty array when the bridge reports success with
        // no data.
        if (result.errorCode != 0) {
            SdkState.reportError(result.errorCode)
            return null
        }

        return if (result.data != null) result.data else ByteArray(0)
    }

    @JvmStatic
    fun decryptToString(encrypted: ByteArray?, key: ByteArray): String? {
        val result = CryptoBridge.decrypt(3, encrypted, key)
        if (result.errorCode != 0) {
            SdkState.reportError(result.errorCode)
            return null
        }
        // The plaintext comes back hex-encoded, not as decoded text.
        return Hex.toHex(result.data)
    }

    // The key is the digest of the fixed key parts followed by encryptedData.
    @JvmStatic
    @Throws(IOException::class)
    fun readEncryptedString(passwordData: ByteArray, encryptedData: ByteArray): String? {
        val combined = ByteArray(64).apply {
            System.arraycopy(keyPartOne, 0, this, 0, keyPartOne.size)
            System.arraycopy(keyPartTwo, 0, this, 16, keyPartTwo.size)
            System.arraycopy(keyPartThree, 0, this, 32, keyPartThree.size)
            System.arraycopy(keyPartFour, 0, this, 48, keyPartFour.size)
        }

        // Declared outside the try so the catch block can wipe whatever was allocated before a
        // failure.
        var decrypted: ByteArray? = null
        var input: ByteArray? = null

        return try {
            val baos = ByteArrayOutputStream()
            baos.write(combined)
            baos.write(encryptedData)
            input = baos.toByteArray()

            val decryptResult = CryptoBridge.digest(3, input)
            // A digest error is reported but not returned; if the data is then null, the non-null
            // assertion below throws, and the catch wipes the buffers and rethrows.
            if (decryptResult.errorCode != 0) {
                SdkState.reportError(decryptResult.errorCode)
            }
            decrypted = decryptResult.data
            // Here passwordData is the ciphertext and the digest serves as the key.
            val result = decryptToString(passwordData, decrypted!!)

            // Buffers are wiped on both the success and failure paths, after the result has been
            // computed.
            Hex.clean(combined)
            Hex.clean(decrypted)
            Hex.clean(input)
            result
        } catch (e: Throwable) {
            Hex.clean(combined)
            Hex.clean(decrypted)
            Hex.clean(input)
            throw e
        }
    }

    /**
     * The four 16-byte parts fill the 64-byte buffer used by readEncryptedString.
     */
    val keyPartOne = toByteArray(
        intArrayOf(
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        )
    )

    val keyPartTwo = toByteArray(
        intArrayOf(
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        )
    )

    val keyPartThree = toByteArray(
        intArrayOf(
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        )
    )

    val keyPartFour = toByteArray(
        intArrayOf(
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        )
    )
}
