package com.sc.global_manager

import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Interceptor
import okhttp3.Response
import kotlinx.coroutines.runBlocking

/**
 * Passes the request on. A certificate the pins reject refreshes the pin list (when due) before
 * the error goes back to the caller.
 */
object CertErrorInterceptor : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		try {
			return chain.proceed(chain.request())
		} catch (e: SSLPeerUnverifiedException) {
			runBlocking { CertificatePinningCheckerLoad().run() }
			throw e
		}
	}
}
