package com.liulishuo.alix

/**
 * What the host gives alix at init: the app id (also the RTM app id), the Agora voice app id, the
 * page opened when no url is given, whether it runs against the dev environment (requests are then
 * logged), alix's server and the device and app the requests name.
 */
data class EnvConfig(
    val appId: String,
    val agoraAppId: String,
    val url: String,
    val isDev: Boolean,
    val host: String,
    val deviceId: String,
    val sDeviceId: String,
    val appVer: String
) {
    companion object {
        /** Before init: no ids and no url, so nothing opens. */
        fun defaultConfig(): EnvConfig = EnvConfig("", "", "", false, "", "", "", "")
    }
}
