/*
 * Lazily loads the platform's default X509TrustManager on the first access to instance. It gets a
 * TrustManagerFactory for the default algorithm, initialises it with the default key store and
 * picks an X509 manager from the result.
 */
package com.liulishuo.cert_pinner

import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

internal object SystemTrustManager {

    val instance: X509TrustManager by lazy { loadTrustManager() }

    /**
     * Gets the system's default [X509TrustManager]
     */
    private fun loadTrustManager(): X509TrustManager {
        val trustManagerFactory = try {
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        } catch (e: NoSuchAlgorithmException) {
            // Turns the checked exception into an unchecked one, so the lazy initialiser throws
            // instead of declaring it.
            throw IllegalStateException("Should never happen")
        }
        try {
            // A null KeyStore makes the factory use the system's default trust store.
            trustManagerFactory.init(null as KeyStore?)
        } catch (e: KeyStoreException) {
            throw IllegalStateException("Should never happen")
        }
        var trustManager: X509TrustManager? = null
        // The loop keeps the last X509TrustManager it finds, not the first.
        for (manager in trustManagerFactory.trustManagers) {
            if (manager is X509TrustManager) {
                trustManager = manager
            }
        }
        checkNotNull(trustManager) { "Should never happen" }
        return trustManager!!
    }
}
