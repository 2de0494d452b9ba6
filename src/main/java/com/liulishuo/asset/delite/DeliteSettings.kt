/*
 * Global mutable settings: an optional HTTP client, a no-op-by-default logger and a service url.
 */
package com.liulishuo.asset.delite

import okhttp3.OkHttpClient

object DeliteSettings {
    @JvmStatic
    var httpClient: OkHttpClient? = null
    @JvmStatic
    var logger: (msg: String) -> Unit = {}
    @JvmStatic
    var armoryUrl: String = "http://asset-service.example"
}
