package com.sc.global_manager

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession
import okhttp3.internal.tls.OkHostnameVerifier

/**
 * Hostname check of the config client: the usual hostname match, then the host's pin.
 */
class ClientSecurityPolicy : HostnameVerifier {
	override fun verify(hostname: String, session: SSLSession): Boolean {
		if (!OkHostnameVerifier.verify(hostname, session)) return false
		val leaf = session.peerCertificates.firstOrNull() ?: return false
		return CertPinManager.isCertificatePinned(
			hostname,
			javax.security.cert.X509Certificate.getInstance(leaf.encoded)
		)
	}
}
