package com.liulishuo.lingodarwin.center.player

import com.liulishuo.lingodarwin.center.util.UserAgentUtils
import com.liulishuo.lingoplayer.LingoPlayerConfig
import okhttp3.OkHttpClient

/**
 * Gives the players the app's HTTP setup: their media requests go through clients built from the
 * given builder (the app's DNS and connection pool) and carry the app's User-Agent.
 */
object PlayerInitializer {
    @JvmStatic
    fun init(builder: OkHttpClient.Builder) {
        LingoPlayerConfig.setClientBuilder { builder.build() }
        UserAgentUtils.getUserAgent()?.let { LingoPlayerConfig.setUserAgent(it) }
    }
}
