/*
 * Groups the token, app id, device id and sDeviceId strings into one value.
 */
package com.liulishuo.dmp.model

data class RussellParams(
        val token: String,
        val appId: String,
        val deviceId: String,
        val sDeviceId: String
)
