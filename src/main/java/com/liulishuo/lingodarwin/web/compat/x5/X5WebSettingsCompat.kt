/*
 * Implements WebSettingsCompat over the smtt SDK's WebSettings, forwarding each setter to the
 * same-named SDK call; setZoomDensity is the one exception and calls setDefaultZoom.
 * PluginStateCompat and ZoomDensityCompat are translated to the SDK's own enums through exhaustive
 * when expressions, so a new compat constant will not compile until it is mapped here. A null
 * webSettings turns every setter into a no-op and makes getUserAgentString return null.
 */
package com.liulishuo.lingodarwin.web.compat.x5

import com.liulishuo.lingodarwin.web.compat.PluginStateCompat
import com.liulishuo.lingodarwin.web.compat.ZoomDensityCompat
import com.tencent.smtt.sdk.WebSettings

class X5WebSettingsCompat(private val webSettings: WebSettings?) : com.liulishuo.lingodarwin.web.compat.client.WebSettingsCompat {

    /**
     * The int is passed unchecked, so it must be one of the cache-mode constants the SDK
     * WebSettings expects.
     */
    override fun setCacheMode(cacheMode: Int) {
        webSettings?.setCacheMode(cacheMode)
    }

    override fun setSupportZoom(enabled: Boolean) {
        webSettings?.setSupportZoom(enabled)
    }

    override fun setDomStorageEnabled(enabled: Boolean) {
        webSettings?.setDomStorageEnabled(enabled)
    }

    override fun setUseWideViewPort(enabled: Boolean) {
        webSettings?.setUseWideViewPort(enabled)
    }

    override fun setLoadWithOverviewMode(enabled: Boolean) {
        webSettings?.setLoadWithOverviewMode(enabled)
    }

    override fun setBuiltInZoomControls(enabled: Boolean) {
        webSettings?.setBuiltInZoomControls(enabled)
    }

    override fun setPluginState(state: PluginStateCompat) {
        webSettings?.setPluginState(
            when (state) {
                PluginStateCompat.ON -> WebSettings.PluginState.ON
                PluginStateCompat.ON_DEMAND -> WebSettings.PluginState.ON_DEMAND
                PluginStateCompat.OFF -> WebSettings.PluginState.OFF
            }
        )
    }

    override fun setMediaPlaybackRequiresUserGesture(enabled: Boolean) {
        webSettings?.setMediaPlaybackRequiresUserGesture(enabled)
    }

    /**
     * No range check is made; the value reaches the SDK unchanged.
     */
    override fun setTextZoom(textZoom: Int) {
        webSettings?.setTextZoom(textZoom)
    }

    /**
     * Replaces the whole agent string; read getUserAgentString first to extend it instead.
     */
    override fun setUserAgentString(ua: String) {
        webSettings?.setUserAgentString(ua)
    }

    override fun setJavaScriptEnabled(enabled: Boolean) {
        webSettings?.setJavaScriptEnabled(enabled)
    }

    /**
     * The app cache size, switch and path are forwarded independently, with no ordering enforced
     * between them.
     */
    override fun setAppCacheMaxSize(maxSize: Long) {
        webSettings?.setAppCacheMaxSize(maxSize)
    }

    override fun setAppCacheEnabled(enabled: Boolean) {
        webSettings?.setAppCacheEnabled(enabled)
    }

    override fun setAppCachePath(appCachePath: String) {
        webSettings?.setAppCachePath(appCachePath)
    }

    override fun setAllowFileAccess(enabled: Boolean) {
        webSettings?.setAllowFileAccess(enabled)
    }

    override fun setLoadsImagesAutomatically(enabled: Boolean) {
        webSettings?.setLoadsImagesAutomatically(enabled)
    }

    override fun setSaveFormData(enabled: Boolean) {
        webSettings?.setSaveFormData(enabled)
    }

    override fun setSavePassword(enabled: Boolean) {
        webSettings?.setSavePassword(enabled)
    }

    /**
     * The SDK names this setter setDefaultZoom, so the compat name differs from the call.
     */
    override fun setZoomDensity(zoom: ZoomDensityCompat) {
        webSettings?.setDefaultZoom(
            when (zoom) {
                ZoomDensityCompat.MEDIUM -> WebSettings.ZoomDensity.MEDIUM
                ZoomDensityCompat.FAR -> WebSettings.ZoomDensity.FAR
                ZoomDensityCompat.CLOSE -> WebSettings.ZoomDensity.CLOSE
            }
        )
    }

    override fun setSupportMultipleWindows(enabled: Boolean) {
        webSettings?.setSupportMultipleWindows(enabled)
    }

    override fun setDatabaseEnabled(enabled: Boolean) {
        webSettings?.setDatabaseEnabled(enabled)
    }

    /**
     * Null means either that there is no webSettings or that the SDK itself returned null.
     */
    override fun getUserAgentString(): String? {
        return webSettings?.userAgentString
    }

    override fun setJavaScriptCanOpenWindowsAutomatically(enabled: Boolean) {
        webSettings?.setJavaScriptCanOpenWindowsAutomatically(enabled)
    }
}
