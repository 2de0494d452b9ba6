package com.liulishuo.lingodarwin.center.network

/**
 * The app's network services: [safeGetDWApi] gives the API client ([DWApi]), which exists from the
 * start, so it never fails.
 */
object ApiService {
    @JvmStatic
    fun safeGetDWApi(): DWApi = DWApi

    /** [url] as it is when it has a scheme, else with https:// ([https]) or http:// before it. */
    @JvmStatic
    fun withScheme(url: String, https: Boolean): String =
        if (url.contains("://")) url else (if (https) "https://" else "http://") + url
}
