package com.liulishuo.alix

/**
 * What the host gives alix at init: the app id (also the RTM app id), the Agora voice app id, the
 * page opened when no url is given, and whether it runs against the dev environment.
 */
data class EnvConfig(
    val appId: String,
    val agoraAppId: String,
    val url: String,
    val isDev: Boolean
) {
    companion object {
        /** Before init: no ids and no url, so nothing opens. */
        fun defaultConfig(): EnvConfig = EnvConfig("", "", "", false)
    }
}
