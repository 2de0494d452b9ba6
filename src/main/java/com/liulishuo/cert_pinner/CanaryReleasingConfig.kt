/*
 * Canary rollout fractions. A null fraction puts nobody in the canary.
 */
package com.liulishuo.cert_pinner

import androidx.annotation.Keep

@Keep
data class CanaryReleasingConfig(
    val android: Double?,
    val bypassSSL: Double?
)
