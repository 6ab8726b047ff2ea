/*
 * Keeps per-host certificate fingerprint pins fetched from url and checks server certificates
 * against them. refreshPins downloads the pin JSON at most once per refreshIntervalMs. parsePins
 * accepts the JSON only if one of its signatures verifies against publicKey over the PinSet
 * digest, and the accepted text is stored through persist. isCertificatePinned compares a
 * certificate's hex hash with the host's pins and may refresh and retry before rejecting. pins and
 * lastFetchTime are shared state written inside the synchronized refresh.
 */
package com.sc.global_manager

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit
import javax.security.cert.X509Certificate
import okhttp3.OkHttpClient
import okhttp3.Request
import strings.StringTable.gs

/**
 * ## 인증서 pin 관리자
 * * [url]에서 서명된 pin json을 주기적으로 받아, 서명을 검증한 뒤 호스트별 pin으로 사용한다.
 * * 검증된 json은 [persist]로 저장한다.
 */
object CertPinManager {
	/** 인증서 핀 json endpoint */
	var url: String? = null

	/**
	 * The value -1 makes the first isRefreshDue call true. It is set as soon as a body is read,
	 * even if its pins fail verification, so a bad payload is not fetched again until a full
	 * interval passes.
	 */
	@Volatile var lastFetchTime: Long = -1

	val publicKey = gs(34305)
  var refreshIntervalMs = (21600e3).toInt() // 6시간

	/**
	 * Maps each host to uppercase hex fingerprints. The map is replaced as a whole, so readers see
	 * either the old set or the new set.
	 */
	@Volatile var pins: Map<String, List<String>> = emptyMap()
	var appContext: Context? = null

  fun persist(value: String) {
    // Without appContext nothing is stored.
    val ctx = appContext ?: return
    EncryptedFileStore(ctx, gs(34306)).writeText(value)
  }

	fun parsePublicKey(base64Key: String): PublicKey {
		val keyBytes = Base64.decode(base64Key, Base64.DEFAULT)
		val keySpec = X509EncodedKeySpec(keyBytes)
		return KeyFactory.getInstance(gs(34308)).generatePublic(keySpec)
	}


	val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

  fun toHex(bytes: ByteArray): String {
    val builder = StringBuilder(bytes.size * 3 - 1)
    for (byte in bytes) {
      val octet = byte.toInt()
      // Masking after the shift handles negative bytes: for -1, (-1 shr 4) and 0x0F = 15 and -1
      // and 0x0F = 15, giving "FF".
      builder.append(HEX_DIGITS[octet shr 4 and 0x0F])
      builder.append(HEX_DIGITS[octet and 0x0F])
    }
    return builder.toString()
  }

	@Synchronized
  fun refreshPins() {

		val url = url
		if (url.isNullOrEmpty())
			return

		if (isRefreshDue().not()) return


		val client = OkHttpClient.Builder()
			.connectTimeout(30, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.writeTimeout(30, TimeUnit.SECONDS)
			.callTimeout(30, TimeUnit.SECONDS)
			.build()
		val headerBuilder = Request.Builder().url(url)
		headerBuilder.addHeader(gs(34311), gs(34312))
		headerBuilder.addHeader(gs(34313), gs(34314))
		headerBuilder.get()

		// A null body leaves pins and lastFetchTime unchanged. A network failure throws out of
		// execute to the caller.
		client.newCall(headerBuilder.build()).execute().body?.run {
			this
				.byteStream()
				.bufferedReader()
				.use {
					val text = it.readText()
          lastFetchTime = System.currentTimeMillis()
          // Only verified pins replace the current map and get persisted; a failed check keeps the
          // previous pins.
          parsePins(text)?.let {
            pins = it
            persist(text)
          }
				}
		}
	}

  fun isRefreshDue(): Boolean {
    return System.currentTimeMillis() - lastFetchTime > refreshIntervalMs
  }


	fun parsePins(json: String): Map<String, List<String>>? {

		val pinDataMap = Gson().fromJson(json, Map::class.java).toMutableMap()
		val signaturesKey = gs(34319)

  	// A missing or non-list signatures entry rejects the whole payload. The key is removed so it
  	// is not part of the signed digest.
  	@Suppress("UNCHECKED_CAST") val signatures = pinDataMap[signaturesKey] as? List<String> ?: return null
  	pinDataMap.remove(signaturesKey)
  	@Suppress("UNCHECKED_CAST") val pinSetBuilder = PinSet(pinDataMap as Map<String, Any?>)
  	// The first signature that verifies accepts the pins; if none verifies, the result is null.
  	for (signature in signatures) {
  		if (verifySignature(pinSetBuilder.digest, signature)) {
  			return pinSetBuilder.pinsByHost
  		}
  	}
  	return null
  }


	/**
	 * pin을 수행한다.
	 */
	fun isCertificatePinned(host: String, certificate: X509Certificate): Boolean {

		val pin = pins[host]
		// A host with no pins is not pinned, so any certificate passes.
		if (pin.isNullOrEmpty())
			return true

		val fp = certFingerprint(certificate).uppercase()
		if (fp in pin) {
			return true
		}

		// 갱신할 수 없으면 즉시 거부
		if (isRefreshDue()
		&& url.isNullOrEmpty().not()) {
			refreshPins()
			return isCertificatePinned(host, certificate)
		} else {
			return false
		}
	}

	/**
	 * Hashes the DER encoding of the whole certificate, not only its public key, and returns the
	 * hash as hex.
	 */
	fun certFingerprint(certificate: X509Certificate): String {
		val digest = MessageDigest.getInstance(gs(34315))
		digest.update(certificate.encoded)
		return toHex(digest.digest())
	}


	fun verifySignature(serialized: String, signature: String): Boolean {

		val sig = Signature.getInstance(gs(34324))
		sig.initVerify(parsePublicKey(publicKey))
		// Verifies over the UTF-8 bytes of the PinSet digest string; the signature itself arrives
		// Base64-encoded.
		sig.update(serialized.toByteArray())
		return sig.verify(Base64.decode(signature, Base64.DEFAULT))
	}
}
