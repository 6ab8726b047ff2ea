/*
 * Encrypts and decrypts bytes with a symmetric key kept in a key store under keyAlias, creating
 * the key on first use. encryptWith builds a cipher with a fresh random 16-byte IV and returns the
 * IV followed by the ciphertext. decryptWithIv splits those 16 bytes off again to rebuild the
 * cipher. Both return an empty array on any exception instead of throwing.
 */
package com.sc.global_manager

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import strings.StringTable.gs

/**
 * 키스토어에 저장한 대칭키로 데이터를 암복호화한다.
 *
 * * 암호문 앞 16바이트에 IV를 붙인다.
 */
class KeystoreCipher constructor(context: Context) {

	val keyStoreType = gs(34659)
  val keyNameSuffix = gs(34660)
	/**
	 * The alias is the package name plus '_' plus the suffix, so each app package uses its own
	 * key.
	 */
	var keyAlias = context.applicationContext.packageName + '_' + keyNameSuffix

	val transformation = gs(34661)
  val cipherSpec = gs(34662)

	/**
	 * 로컬 대칭키 암호화
	 */
	fun encrypt(data: ByteArray): ByteArray {
		return encryptWith(data, getOrCreateKey(), transformation)
	}

	/**
	 * By default this uses the stored key and the class transformation. Input shorter than 16
	 * bytes fails in copyOfRange and yields an empty array.
	 */
	fun decryptWithIv(data: ByteArray, sk: SecretKey = getOrCreateKey(), spec: String = transformation): ByteArray {
		return try {
			val (iv, encData) = splitIvAndData(data)
			val cipher = createDecryptCipher(sk, IvParameterSpec(iv), spec)
			cipher.doFinal(encData)
		} catch (e: Exception) {
			byteArrayOf()
		}
	}

	fun encryptWith(src: ByteArray, sk: SecretKey, spec: String): ByteArray {
		return try {
			val cipher = createEncryptCipher(sk, spec)
			val encrypted = cipher.doFinal(src)
			// cipher.iv is the random IV set in createEncryptCipher. concatIvAndCipher takes the
			// ciphertext first and the IV second.
			concatIvAndCipher(encrypted, cipher.iv)
		} catch (e: Exception) {
			byteArrayOf()
		}
	}

  fun splitIvAndData(encrypted: ByteArray): Pair<ByteArray, ByteArray> {
    // IV: 0.. 16
    val ivSize = 128 / 8
    val iv = encrypted.copyOfRange(0, ivSize)

    val data = encrypted.copyOfRange(ivSize, encrypted.size)
    return Pair(iv, data)
  }

  fun concatIvAndCipher(cipherData: ByteArray, iv: ByteArray): ByteArray {
    // The layout is bytes 0 to 15 for the IV and the rest for the ciphertext; for example, 32
    // ciphertext bytes give a 48-byte result.
    return ByteArray(16 + cipherData.size).apply {
      iv.copyInto(this, 0, 0, 16)
      cipherData.copyInto(this, 16, 0, cipherData.size)
    }
  }

  fun randomBytes(size: Int): ByteArray {
    val bytes = ByteArray(size)
    SecureRandom().nextBytes(bytes)
    return bytes
  }

  fun createDecryptCipher(key: SecretKey, spec: IvParameterSpec, transformation: String): Cipher {
    val cipher = Cipher.getInstance(transformation)
    cipher.init(Cipher.DECRYPT_MODE, key, spec)
    return cipher
  }

	fun createEncryptCipher(key: SecretKey, spec: String): Cipher {
		val cipher = Cipher.getInstance(spec)
		val iv = randomBytes(16)
		cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
		return cipher
	}

	fun loadKeyStore(): KeyStore {
		val keyStore = KeyStore.getInstance(keyStoreType)
		keyStore.load(null)
		return keyStore
	}

	fun hasKey(alias: String): Boolean {
    return loadKeyStore().getKey(alias, null) != null
  }

	fun getOrCreateKey(): SecretKey {
		val keyStore = loadKeyStore()
		// hasKey loads the store a second time. When the alias is absent, the newly generated key
		// is returned directly.
		if (hasKey(keyAlias).not()) {
			val kv = KeyGenerator.getInstance(gs(34676), keyStoreType)
			val spec = KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(gs(34678))
				.setEncryptionPaddings(gs(34679))
				.setUserAuthenticationRequired(false)
				.setRandomizedEncryptionRequired(false) // 직접 만든 IV로 암호화하기 위해 필요
				.build()
			kv.init(spec)
			return kv.generateKey()
		}
		// The cast assumes the entry under keyAlias is a secret key.
		return keyStore.getKey(keyAlias, null) as SecretKey
	}

}
