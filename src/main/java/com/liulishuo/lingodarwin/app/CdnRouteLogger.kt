/*
 * Routes CDN library log messages to AppLog under one tag: i to info, d to debug and e to error,
 * while other levels are dropped.
 */
package com.liulishuo.lingodarwin.app

import com.liulishuo.cdn_ha.CDNLogLevel

class CdnRouteLogger(
    private val tag: String
) : (CDNLogLevel, String) -> Unit {
    override fun invoke(level: CDNLogLevel, message: String) {
        when (level) {
            CDNLogLevel.i -> AppLog.info(tag, message)
            CDNLogLevel.d -> AppLog.debug(tag, message)
            CDNLogLevel.e -> AppLog.error(tag, message)
            else -> {
            }
        }
    }
}
