package com.liulishuo.lingodarwin.center.network

/**
 * The app's network services: [safeGetDWApi] gives the API client ([DWApi]), which exists from the
 * start, so it never fails.
 */
object ApiService {
    @JvmStatic
    fun safeGetDWApi(): DWApi = DWApi
}
