package com.sc.global_manager

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.File
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * ## 암호화 파일 저장소
 * * [fileName] 파일을 앱 filesDir 아래에 AES/GCM으로 암호화해 저장한다.
 * * 키는 AndroidKeyStore에 [fileName] 별칭으로 보관한다. 파일은 IV(12바이트) + 암호문.
 */
class EncryptedFileStore(context: Context, private val fileName: String) {
	private val file = File(context.filesDir, fileName)

	fun exists(): Boolean = file.exists()

	fun writeText(value: String) {
		val cipher = Cipher.getInstance(TRANSFORMATION)
		cipher.init(Cipher.ENCRYPT_MODE, secretKey())
		val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
		file.writeBytes(cipher.iv + encrypted)
	}

	fun readText(): String {
		val bytes = file.readBytes()
		val cipher = Cipher.getInstance(TRANSFORMATION)
		cipher.init(Cipher.DECRYPT_MODE, secretKey(), GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
		return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
	}

	private fun secretKey(): SecretKey {
		val keyStore = KeyStore.getInstance(KEY_STORE).apply { load(null) }
		(keyStore.getEntry(fileName, null) as? KeyStore.SecretKeyEntry)?.let { return it.secretKey }
		val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
		generator.init(
			KeyGenParameterSpec.Builder(fileName, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
				.build()
		)
		return generator.generateKey()
	}

	private companion object {
		const val KEY_STORE = "AndroidKeyStore"
		const val TRANSFORMATION = "AES/GCM/NoPadding"
		const val IV_SIZE = 12
		const val TAG_BITS = 128
	}
}
