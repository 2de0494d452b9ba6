/*
 * Accepts a server chain if either the baseline or the extra trust manager accepts it, trying the
 * baseline first. Client checks and accepted issuers come from the baseline only.
 */
package com.liulishuo.cert_pinner

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class CertPinningTrustManager(
  private val baselineTrustManager: X509TrustManager,
  private val extraTrustManager: X509TrustManager,
  private val bypassSSL: () -> Boolean
) : X509TrustManager {

  override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
    baselineTrustManager.checkClientTrusted(chain, authType)
  }

  /**
   * A baseline rejection is logged at debug level and swallowed. If the extra manager also
   * rejects, its exception is rethrown instead of the baseline's, which fails the handshake.
   */
  override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
    try {
      baselineTrustManager.checkServerTrusted(chain, authType)
    } catch (e: Exception) {
      logger(CertPinnerLogLevel.d, "baseline certificates failed ${e.localizedMessage}")
      try {
        extraTrustManager.checkServerTrusted(chain, authType)
      } catch (e: Exception) {
        logger(CertPinnerLogLevel.e, "extra certificates failed ${e.localizedMessage}")

        throw e
      }
    }
  }

  override fun getAcceptedIssuers(): Array<X509Certificate> = baselineTrustManager.acceptedIssuers
}
