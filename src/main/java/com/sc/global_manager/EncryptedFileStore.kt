package com.sc.global_manager

import android.content.Context
import java.io.File

/**
 * ## 암호화 파일 저장소
 * * [fileName] 파일을 앱 filesDir 아래에 [KeystoreCipher]로 암호화해 저장한다 (IV 16바이트 + 암호문).
 * * KeystoreCipher는 실패를 빈 배열로 알리므로, 빈 결과는 예외로 던진다.
 */
class EncryptedFileStore(context: Context, fileName: String) {
	private val file = File(context.filesDir, fileName)
	private val cipher = KeystoreCipher(context)

	fun exists(): Boolean = file.exists()

	fun writeText(value: String) {
		file.writeBytes(cipher.encrypt(value.toByteArray(Charsets.UTF_8)).also { check(it.isNotEmpty()) })
	}

	fun readText(): String =
		String(cipher.decryptWithIv(file.readBytes()).also { check(it.isNotEmpty()) }, Charsets.UTF_8)
}
