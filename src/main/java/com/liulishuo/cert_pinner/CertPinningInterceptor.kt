/*
 * Builds OkHttp interceptors that, while a hit test passes, read the peer certificates of the
 * current HTTPS connection and throw SSLCertificatePinningFailed when PublicKeyPinner.verify
 * rejects them. Every other request proceeds unchanged. createPinnedInterceptor takes its hit test
 * from CanaryChecker and the device id.
 */
package com.liulishuo.cert_pinner

import java.security.cert.X509Certificate
import javax.net.ssl.SSLSocket
import okhttp3.Interceptor

object CertPinningInterceptor {

    @JvmStatic
    fun createPinnedInterceptor(
        deviceId: String,
        url: String = "https://pins.example/public_key_pinning/production/pkp"
    ): Interceptor {
        // the hit-test store is created once and shared by every call of the interceptor
        return CanaryChecker(url).run {
            createHitTestInterceptor(hitTest = {
                isInAndroidCanary(deviceId)
            })
        }
    }

    @JvmStatic
    fun createHitTestInterceptor(
        hitTest: () -> Boolean
    ): Interceptor {
        return Interceptor { chain ->
            if (!hitTest.invoke()) {
                return@Interceptor chain.proceed(chain.request())
            }
            val request = chain.request()
            val url = request.url()
            if (url.scheme() != "https") return@Interceptor chain.proceed(request)
            val connection = chain.connection()
            // chain.connection() is null in an application interceptor, so the check only runs
            // when this is added as a network interceptor.
            val sslSocket = connection?.socket() as? SSLSocket ?: return@Interceptor chain.proceed(request)
            val peerCertificates = sslSocket.session?.peerCertificates ?: return@Interceptor chain.proceed(request)
            // One non-X509 certificate sends the whole request on unchecked instead of skipping
            // just that entry.
            val x509Certificates = peerCertificates.map {
                (it as? X509Certificate) ?: return@Interceptor chain.proceed(request)
            }.toTypedArray()
            if (!PublicKeyPinner.verify(url.host(), x509Certificates)) {
                throw SSLCertificatePinningFailed(
                    "Certificate pinning failed for ${url.host()}"
                )
            }
            return@Interceptor chain.proceed(request)
        }
    }
}
