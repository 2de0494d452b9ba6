/*
 * Builds a trust manager that checks a server chain against the system trust store first and, if
 * that check fails, against two certificates bundled in the app assets. It then installs that
 * trust manager into HttpsURLConnection defaults or an OkHttp builder. Both install paths run only
 * when LegacyAndroidFlag reads true. They log any failure instead of throwing it.
 */
package com.liulishuo.cert_pinner

import android.content.Context
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

val certificateCanaryReleasing by lazy {
  CanaryChecker("https://cdn.example/public_key_pinning/production/pkp")
}

/**
 * Puts each map entry into a fresh key store, using the map key as the alias, and builds the
 * platform default trust manager over that store. It wraps the result behind
 * SystemTrustManager.instance. first() throws if the factory yields no X509TrustManager.
 */
fun Map<String, X509Certificate>.asExtraTrustManager(bypassSSL: () -> Boolean): X509TrustManager {
  val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
  // load(null) initialises an empty store, and setCertificateEntry fails on a store that was never
  // loaded.
  keyStore.load(null)

  forEach { (name, certificate) ->
    keyStore.setCertificateEntry(name, certificate)
  }

  return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    .apply {
      init(keyStore)
    }
    .trustManagers
    .asSequence()
    .filterIsInstance<X509TrustManager>()
    .first()
    .let { CertPinningTrustManager(SystemTrustManager.instance, it, bypassSSL) }
}

/**
 * Reads "<name>.crt" from assets for each listed name. A missing asset or non-X.509 content
 * throws, and the two install functions below catch that.
 */
fun Context.createExtraTrustManager(bypassSSL: () -> Boolean): X509TrustManager {
  val certificateFactory = CertificateFactory.getInstance("X.509")

  return listOf("Comodo_UserTrust", "Comodo_RSA_CA")
    .map { name ->
      name to assets
        .open("$name.crt")
        .use {
          certificateFactory.generateCertificate(it)
        } as X509Certificate
    }
    .toMap()
    .asExtraTrustManager(bypassSSL)
}

/**
 * The bypass check stays a lambda, so the lazy canary is only consulted when the lambda is
 * invoked.
 */
fun Context.createTrustManagerWithCertificateFixes(deviceId: String) = createExtraTrustManager {
  certificateCanaryReleasing.isInBypassSslCanary(deviceId)
}

fun X509TrustManager.sslSocketFactory() =
  SSLContext
    .getInstance("TLS")
    .apply {
      // Passing null key managers sets up no client certificate, and passing null randomness uses
      // the default source.
      init(null, arrayOf(this@sslSocketFactory), null)
    }
    .socketFactory

fun Context.fixCertificateForURLSessionIfNecessary(deviceId: String) {
  // The != true test also treats a null flag as off.
  if (LegacyAndroidFlag.INSTANCE.get() != true) {
    return
  }

  try {

    HttpsURLConnection.setDefaultSSLSocketFactory(createTrustManagerWithCertificateFixes(deviceId).sslSocketFactory())
  } catch (e: Throwable) {
    logger(CertPinnerLogLevel.e, "error in fixCertificateForURLSession: ${e.localizedMessage ?: e.message}")
  }
}

fun OkHttpClient.Builder.fixCertificateIfNecessary(context: Context, deviceId: String): OkHttpClient.Builder {
  if (LegacyAndroidFlag.INSTANCE.get() != true) {
    return this
  }

  return try {
    val trustManager = context.createTrustManagerWithCertificateFixes(deviceId)
    sslSocketFactory(trustManager.sslSocketFactory(), trustManager)
  } catch (e: Throwable) {
    logger(CertPinnerLogLevel.e, "error in fixCertificateForOkHttp: ${e.localizedMessage ?: e.message}")
    // On any failure the builder is returned unchanged, so the client keeps its default TLS setup.
    this
  }
}
