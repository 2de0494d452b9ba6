/*
 * Immutable holder for an auth token and three device and app identifiers.
 */
package com.liulishuo.lingoweb

import androidx.annotation.Keep

@Keep
data class BardAuthData(
        val token: String,
        val appId: String,
        val deviceId: String,
        val sDeviceId: String
)
