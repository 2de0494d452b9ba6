/*
 * Rollout threshold: devices whose hash ratio is below android join the canary.
 */
package com.liulishuo.lingodns.hook

import androidx.annotation.Keep

@Keep
data class CanaryReleasingConfig(
    val android: Double,
)
