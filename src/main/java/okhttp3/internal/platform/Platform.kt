/*
 * Picks one Platform for the process and exposes it through getPlatform, falling back to the plain
 * JVM behaviour when no specialised platform is found. The choice is made once, when the companion
 * object is first initialised: h() chooses between buildPlatform and findPlatform, and
 * findPlatform returns the first non-null candidate in a fixed order. The open methods hold
 * defaults for socket connection, TLS setup, trust managers and logging, and a returned subclass
 * may override them. All logging goes through one shared java.util.logging Logger named after
 * OkHttpClient. The companion also turns protocol lists into name lists and into length-prefixed
 * byte arrays.
 */
package okhttp3.internal.platform

import java.net.InetSocketAddress
import java.net.Socket
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.Security
import java.util.Arrays
import java.util.logging.Level
import java.util.logging.Logger

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import ns.StringTable

import okhttp3.OkHttpClient
import okhttp3.Protocol

import okio.Buffer

open class Platform {

    open fun connectSocket(socket: Socket, address: InetSocketAddress, connectTimeout: Int) {
        socket.connect(address, connectTimeout)
    }

    /**
     * Delegates to buildTrustRootIndex, so a subclass that overrides only that method also changes
     * what this returns.
     */
    open fun buildCertificateChainCleaner(trustManager: X509TrustManager): jf.c_2 {
        return jf.a_2(buildTrustRootIndex(trustManager))
    }

    open fun buildTrustRootIndex(trustManager: X509TrustManager): jf.e_2 {
        return jf.b_2(*trustManager.acceptedIssuers)
    }

    open fun configureTlsExtensions(
            sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>
    ) {
    }

    open fun afterHandshake(sslSocket: SSLSocket) {
    }

    /**
     * The base answers null for every socket; only an overriding platform reports a negotiated
     * protocol.
     */
    open fun getSelectedProtocol(socket: SSLSocket): String? {
        return null
    }

    // Level 5 is logged as WARNING, every other level as INFO.
    open fun log(message: String, level: Int = 4, t: Throwable? = null) {
        val logLevel = if (level == 5) Level.WARNING else Level.INFO
        logger.log(logLevel, message, t)
    }

    /**
     * Capturing a Throwable records the caller's stack at this point, but only when FINE logging
     * is enabled; otherwise null is returned and logCloseableLeak adds an extra hint to its
     * message.
     */
    open fun getStackTraceForCloseable(closer: String): Any? {
        return if (logger.isLoggable(Level.FINE)) {
            Throwable(closer)
        } else null
    }

    open fun logCloseableLeak(message: String, stackTrace: Any?) {
        var logMessage = message
        if (stackTrace == null) {
            logMessage += StringTable.get(2744)
        }
        // The cast holds because getStackTraceForCloseable returns a Throwable or null; an
        // override returning any other type would make it throw ClassCastException.
        log(logMessage, 5, stackTrace as Throwable?)
    }

    open fun isCleartextTrafficPermitted(hostname: String): Boolean {
        return true
    }

    open fun newSslSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
        try {
            val sslContext = newSSLContext()

            // Null key managers and a null SecureRandom leave the context with no client
            // certificates and the provider's default randomness; only the given trust manager
            // checks server certificates.
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            return sslContext.socketFactory
        } catch (e: GeneralSecurityException) {
            // The checked GeneralSecurityException is rethrown as an unchecked AssertionError,
            // keeping the cause, so callers declare nothing.
            throw AssertionError(StringTable.get(2749) + e, e)
        }

    }

    open fun newSSLContext(): SSLContext {
        return SSLContext.getInstance(StringTable.get(2745))
    }

    open fun platformTrustManager(): X509TrustManager {
        val trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the runtime's default trust store.
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers = trustManagerFactory.trustManagers!!
        // Throws IllegalStateException, listing what was found, unless the factory yields exactly
        // one manager and it is an X509TrustManager.
        check(trustManagers.size == 1 && trustManagers[0] is X509TrustManager) {
            StringTable.get(2752) + Arrays.toString(trustManagers)
        }

        return trustManagers[0] as X509TrustManager
    }

    override fun toString(): String {
        return javaClass.simpleName
    }

    companion object {
        @Volatile
        private var platform = get()
        private val logger = Logger.getLogger(OkHttpClient::class.java.name)

        fun getPlatform(): Platform {
            return platform
        }

        /** Names of the given protocols, leaving out HTTP/1.0. */
        fun b(protocols: List<Protocol>): List<String> =
                protocols.filter { it != Protocol.HTTP_1_0 }.map { it.toString() }

        /** Writes each protocol name prefixed by its length in a single byte. */
        fun c(protocols: List<Protocol>): ByteArray {
            // For [HTTP_2, HTTP_1_1] this writes 2,'h','2',8 followed by the 8 characters of
            // "http/1.1", 12 bytes in all. The prefix is the character count written as a single
            // byte, so it matches the byte count only for ASCII names, and only the low 8 bits are
            // kept.
            val result = Buffer()
            for (protocol in b(protocols)) {
                result.writeByte(protocol.length)
                result.writeUtf8(protocol)
            }
            return result.readByteArray()
        }

        private fun get(): Platform {
            val platform = if (h()) {
                buildPlatform()
            } else {
                findPlatform()
            }

            return platform
        }

        /** Attempt to match the host runtime to a capable Platform implementation.  */
        private fun findPlatform(): Platform {
            // Platforms tied to a particular first security provider are tried first.
            if (j()) {
                // Each candidate returns null when it cannot be used, letting control fall through
                // to the next check; the first non-null result wins.
                val providerPlatform = d_2.e.b()
                if (providerPlatform != null) {
                    return providerPlatform
                }
            }

            if (i()) {
                val providerPlatform = c_2.e.a()
                if (providerPlatform != null) {
                    return providerPlatform
                }
            }

            if (k()) {
                val providerPlatform = h_2.e.a()
                if (providerPlatform != null) {
                    return providerPlatform
                }
            }

            val jvmPlatform = g_2.d.a()
            if (jvmPlatform != null) {
                return jvmPlatform
            }

            val jdk8Platform = Jdk8WithJettyBootPlatform.i.a()
            if (jdk8Platform != null) {
                return jdk8Platform
            }

            // The base class is the final fallback when every candidate above returns null.
            return Platform()
        }

        private fun h(): Boolean {
            // System.getProperty returns null when the property is unset, so the comparison is
            // false and findPlatform is used.
            return StringTable.get(34131) == System.getProperty(StringTable.get(34130))
        }

        // i, j and k check the name of the first installed security provider.
        private fun i(): Boolean = StringTable.get(34132) == Security.getProviders()[0].name

        private fun j(): Boolean = StringTable.get(34133) == Security.getProviders()[0].name

        private fun k(): Boolean = StringTable.get(34134) == Security.getProviders()[0].name

        /** Attempt to match the host runtime to a capable Platform implementation.  */
        private fun buildPlatform(): Platform {
            // This call runs before either candidate is asked for a Platform.
            hf.e_2.a.b()

            // If a_2.e.a() returns null, b_2.f.a() is used, and the !! throws NullPointerException
            // when that is null too.
            return a_2.e.a() ?: b_2.f.a()!!
        }
    }
}
