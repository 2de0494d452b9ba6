/*
 * Holds device and app identifiers; toString prints them under an LLSAuthParams label.
 */
package com.liulishuo.llspay

data class AuthParams(
    val deviceId: String,
    val sDeviceId: String,
    val appId: String
) {
    override fun toString(): String {
        return "LLSAuthParams(deviceId=$deviceId, sDeviceId=$sDeviceId, appId=$appId)"
    }
}
