/*
 * Answers config lookups from two optional roots, consulting the fresh root before the prebundled
 * one for every key. Web-route lookups pass the found url through buildUrl together with a
 * caller's parameter map. Extra lookups search the "common" section before "android" within one
 * root. They fall back to the prebundled root only when the fresh root yields nothing. The
 * accessors expose both roots as they were given.
 */
package com.liulishuo.appconfig.core

import android.net.Uri
import java.util.HashMap

data class ConfigRoots internal constructor(
    private val freshRoot: AppConfigRoot?,
    private val prebundleRoot: AppConfigRoot?
) {

    companion object {
        /**
         * Replaces ":name" path segments and existing query parameters with values from [map];
         * remaining entries are appended as extra query parameters.
         */
        private fun buildUrl(url: String?, map: Map<String, String>?): String? {
            // A null or blank url, or a null or empty map, is returned as is without parsing.
            if (url.isNullOrBlank() || map.isNullOrEmpty()) return url

            val uri = Uri.parse(url)
            val uriBuilder = Uri.Builder()
                .scheme(uri.scheme)
                .authority(uri.authority)
                .fragment(uri.fragment)
            // Working copy: each entry consumed by a path segment or an existing query parameter
            // is removed, so it is not appended again at the end.
            val params = HashMap(map)
            for (path in uri.pathSegments) {
                val segment = if (path.startsWith(":")) {
                    val paramName = path.substring(1)
                    val paramValue = params[paramName]

                    if (paramValue != null) {
                        params.remove(paramName)
                        paramValue
                    } else {
                        // A placeholder with no matching entry stays literally as ":name".
                        path
                    }
                } else {
                    path
                }
                uriBuilder.appendPath(segment)
            }
            for (name in uri.queryParameterNames) {
                if (params[name] != null) {
                    uriBuilder.appendQueryParameter(name, params.remove(name))
                } else {
                    uriBuilder.appendQueryParameter(name, uri.getQueryParameter(name))
                }
            }

            for (key in params.keys) {
                val value = params[key]
                if (value != null) {
                    uriBuilder.appendQueryParameter(key, value)
                }
            }
            return uriBuilder.build().toString()
        }
    }

    fun resolveUrl(key: String, map: Map<String, String>?): String? {
        // A fresh route entry wins even when its url is null; the prebundled route is used only
        // when the fresh root has no entry for the key.
        return buildUrl((freshRoot?.webRoutes?.get(key) ?: prebundleRoot?.webRoutes?.get(key))?.url, map)
    }

    fun resolveApiBase(key: String): String? {
        return freshRoot?.apiBases?.get(key) ?: prebundleRoot?.apiBases?.get(key)
    }

    fun resolveExtra(key: String): Any? {
        val findFromRoot = { root: AppConfigRoot, key: String, type: String ->
            root.extra[type]?.get(key)
        }
        // If the fresh root exists but neither section holds the key, this yields null and the
        // prebundled root is searched.
        return freshRoot?.let {
            findFromRoot(it, key, "common") ?: findFromRoot(it, key, "android")
        } ?: prebundleRoot?.let {
            findFromRoot(it, key, "common") ?: findFromRoot(it, key, "android")
        }
    }

    /** The extra value under [key] (see [resolveExtra]), or null. */
    fun getValue(key: String): Any? = resolveExtra(key)

    /**
     * The string under [key]: an extra string value, else the url of the web route of that name,
     * else [defValue].
     */
    @JvmOverloads
    fun getString(key: String, defValue: String? = null): String? =
        (resolveExtra(key) as? String) ?: resolveUrl(key, null) ?: defValue

    val fresh: AppConfigRoot?
        get() {
            return freshRoot
        }

    val prebundle: AppConfigRoot?
        get() {
            return prebundleRoot
        }

    override fun toString(): String {
        return "Root(fresh=$freshRoot, prebundle=$prebundleRoot)"
    }
}
