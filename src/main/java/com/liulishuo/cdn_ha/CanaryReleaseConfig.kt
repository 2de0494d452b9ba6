/*
 * Carries one nullable Double for Android in the canary release configuration.
 */
package com.liulishuo.cdn_ha

import androidx.annotation.Keep

@Keep data class CanaryReleaseConfig(val android: Double?)
