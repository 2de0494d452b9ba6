package com.liulishuo.lingodarwin.center.config

import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.network.DWApi

/**
 * The servers the app talks to besides its main API, and the analytics (UMS) account.
 *
 * Every address is a setting, a system property read on each call, so that no fixed outside
 * address is reached: `lingodarwin.<name>.baseUrl` (e.g. `lingodarwin.ums.baseUrl`). An unset one
 * is the main API's address ([DWApi.defaultBaseUrl]), the overlord ones the overlord API's.
 */
object DWConfig {
    private fun setting(name: String, fallback: () -> String): String {
        val value = System.getProperty("lingodarwin.$name.baseUrl")
        return if (value.isNullOrEmpty()) fallback() else withSlash(value)
    }

    private fun withSlash(url: String): String = if (url.endsWith("/")) url else "$url/"

    @JvmStatic
    fun getBaseUrl(): String = DWApi.defaultBaseUrl()

    @JvmStatic
    fun getOverlordBaseUrl(): String = DWApi.overlordBaseUrl()

    @JvmStatic
    fun getPayUrl(): String = setting("pay") { DWApi.defaultBaseUrl() }

    @JvmStatic
    fun getAbUrl(): String = setting("ab") { DWApi.overlordBaseUrl() }

    @JvmStatic
    fun getShareUrlV2(): String = setting("share") { DWApi.defaultBaseUrl() }

    @JvmStatic
    fun getOSSTokenBaseUrl(): String = setting("ossToken") { DWApi.defaultBaseUrl() }

    /** The OSS bucket the app uploads to: a setting (`lingodarwin.oss.bucket`), "lingodarwin" when unset. */
    @JvmStatic
    fun getOssBucket(): String = System.getProperty("lingodarwin.oss.bucket")?.takeIf { it.isNotEmpty() } ?: "lingodarwin"

    /** Where uploads go: the OSS server's address ([ApiHost.getOssHost], setting `lingodarwin.oss.baseUrl`). */
    @JvmStatic
    fun getOssEndpoint(): String = ApiHost.getOssHost()

    /** Where analytics events are posted. */
    @JvmStatic
    fun getUmsUrl(): String = setting("ums") { DWApi.defaultBaseUrl() }

    /** Where analytics reports are posted: the events' server unless set apart. */
    @JvmStatic
    fun getUmsReportUrl(): String = setting("umsReport") { getUmsUrl() }

    /** The app's name on the analytics server. */
    @JvmStatic
    fun getUMSAppName(): String = AppConfig.getProductName()

    /** The analytics account's password: a setting (`lingodarwin.ums.pwd`), empty when unset. */
    @JvmStatic
    fun getUmsPwd(): String = System.getProperty("lingodarwin.ums.pwd") ?: ""

    /** The dubbing take's speed-up: from the remote app config, failing when it holds none. */
    @JvmStatic
    fun getDubbingAudioSpeedUpThreshold(): String = AppHostConfig().getDubbingAudioSpeedUpThreshold()

    @JvmStatic
    fun getDubbingAudioSpeedUpRatioMaximum(): String = AppHostConfig().getDubbingAudioSpeedUpRatioMaximum()
}
