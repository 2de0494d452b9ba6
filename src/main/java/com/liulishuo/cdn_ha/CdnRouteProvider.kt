package com.liulishuo.cdn_ha

import okhttp3.OkHttpClient

/**
 * The app's handle on the CDN routes: the logger every cdn_ha line goes through and the current
 * [CdnHaManager]. Both are kept by [CdnHaManager]'s companion; this only names them.
 */
object CdnRouteProvider {

    var logger: (CDNLogLevel, String) -> Unit
        get() = CdnHaManager.logger
        set(value) {
            CdnHaManager.logger = value
        }

    /** Reading it before it is set throws, as [CdnHaManager.instance] does. */
    var client: CdnHaManager
        get() = CdnHaManager.instance
        set(value) {
            CdnHaManager.instance = value
        }
}

/**
 * Builds a [CdnHaManager] that reads [CdnConfig.configUrl] and [CdnConfig.cdnUrl] with
 * [usedClient], refreshes the routes at most once per [routeRefreshInterval] ms and runs each
 * refresh through [compareWorker].
 */
fun CdnRouteProvider.createCdnHaClient(
    cdnConfig: CdnConfig,
    deviceId: String,
    routeRefreshInterval: Long,
    compareWorker: (Runnable) -> Unit,
    usedClient: OkHttpClient
): CdnHaManager = CdnHaManager(
    app = cdnConfig,
    deviceId = deviceId,
    interval = routeRefreshInterval,
    mq = { task -> compareWorker(Runnable { task(Unit) }) },
    okHttpClient = usedClient
)
