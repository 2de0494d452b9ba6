/*
 * Bundles six strings, covering user, token, device and app identifiers, into one serializable
 * JSResultModel.
 */
package com.liulishuo.alix.model

import java.io.Serializable

data class WebAuthDataJSResultModel(
    val userId: String,
    val token: String,
    val deviceId: String,
    val sDeviceId: String,
    val appId: String,
    val appVersion: String
) : JSResultModel(), Serializable
