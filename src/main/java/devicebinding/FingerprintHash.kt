package devicebinding

import java.security.MessageDigest

/** The fingerprint of the given nonce and device values: SHA-256 over them, in hex. */
internal fun fingerprintOf(nonce: String?, vararg values: String?): String? {
    if (nonce.isNullOrEmpty()) return null
    val digest = MessageDigest.getInstance("SHA-256")
    digest.update(nonce.toByteArray())
    // Each value ends with a 0 byte, so values cannot run into each other.
    values.forEach { digest.update((it ?: "").toByteArray()); digest.update(0) }
    return digest.digest().joinToString("") { "%02X".format(it) }
}
