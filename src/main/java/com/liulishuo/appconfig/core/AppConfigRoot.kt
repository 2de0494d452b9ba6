/*
 * Gson-mapped configuration tree holding web routes by key, API base strings, extras grouped by
 * section and then key, and meta strings, each defaulting to an empty concurrent map.
 */
package com.liulishuo.appconfig.core

import com.google.gson.annotations.SerializedName
import java.util.concurrent.ConcurrentHashMap

data class AppConfigRoot(
    @SerializedName("web_routes")
    var webRoutes: MutableMap<String, WebRoute> = ConcurrentHashMap(),
    @SerializedName("api_bases")
    var apiBases: MutableMap<String, String> = ConcurrentHashMap(),
    @SerializedName("extra")
    var extra: MutableMap<String, MutableMap<String, Any>> = ConcurrentHashMap(),
    @SerializedName("meta")
    var meta: MutableMap<String, String> = ConcurrentHashMap(),
) {
    data class WebRoute(
        @SerializedName("url")
        var url: String?,
    ) {}
}
