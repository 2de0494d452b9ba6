/*
 * Exposes a platform WebSettings through WebSettingsCompat, forwarding each setter to the matching
 * platform property or method and translating the compat enums for plugin state and zoom density.
 * The wrapped settings may be null; then every setter does nothing and getUserAgentString returns
 * null, with no error raised. Instances hold no state of their own, so several wrappers over the
 * same settings all change the same view.
 */
package com.liulishuo.lingodarwin.web.compat.android

import android.webkit.WebSettings
import com.liulishuo.lingodarwin.web.compat.PluginStateCompat
import com.liulishuo.lingodarwin.web.compat.ZoomDensityCompat
import com.liulishuo.lingodarwin.web.compat.client.WebSettingsCompat

class WebSettingsAdapter(private val webSettings: WebSettings?): WebSettingsCompat {

    override fun getUserAgentString(): String? {
        return webSettings?.userAgentString
    }

    /**
     * Nothing is stored locally when settings are null, so a later getUserAgentString still
     * returns null.
     */
    override fun setUserAgentString(ua: String) {
        webSettings?.userAgentString = ua
    }

    override fun setJavaScriptEnabled(enable: Boolean) {
        webSettings?.javaScriptEnabled = enable
    }

    override fun setJavaScriptCanOpenWindowsAutomatically(enable: Boolean) {
        webSettings?.javaScriptCanOpenWindowsAutomatically = enable
    }

    override fun setSupportZoom(enable: Boolean) {
        webSettings?.setSupportZoom(enable)
    }

    override fun setBuiltInZoomControls(enable: Boolean) {
        webSettings?.builtInZoomControls = enable
    }

    override fun setDomStorageEnabled(enable: Boolean) {
        webSettings?.domStorageEnabled = enable
    }

    override fun setDatabaseEnabled(enable: Boolean) {
        webSettings?.databaseEnabled = enable
    }

    override fun setAppCachePath(appCachePath: String) {
        webSettings?.setAppCachePath(appCachePath)
    }

    override fun setAppCacheMaxSize(appCacheMaxSize: Long) {
        webSettings?.setAppCacheMaxSize(appCacheMaxSize)
    }

    override fun setAppCacheEnabled(enable: Boolean) {
        webSettings?.setAppCacheEnabled(enable)
    }

    /**
     * The mode is passed through unchecked, so it must be one of the platform WebSettings cache
     * mode constants.
     */
    override fun setCacheMode(mode: Int) {
        webSettings?.cacheMode = mode
    }

    override fun setLoadsImagesAutomatically(enable: Boolean) {
        webSettings?.loadsImagesAutomatically = enable
    }

    override fun setSaveFormData(enable: Boolean) {
        webSettings?.saveFormData = enable
    }

    override fun setSavePassword(enable: Boolean) {
        webSettings?.savePassword = enable
    }

    /**
     * The value is a percentage passed straight through; for example 150 renders text at one and a
     * half times the default size.
     */
    override fun setTextZoom(textZoom: Int) {
        webSettings?.textZoom = textZoom
    }

    override fun setLoadWithOverviewMode(enable: Boolean) {
        webSettings?.loadWithOverviewMode = enable
    }

    override fun setUseWideViewPort(enable: Boolean) {
        webSettings?.useWideViewPort = enable
    }

    override fun setMediaPlaybackRequiresUserGesture(require: Boolean) {
        webSettings?.mediaPlaybackRequiresUserGesture = require
    }

    override fun setSupportMultipleWindows(support: Boolean) {
        webSettings?.setSupportMultipleWindows(support)
    }

    override fun setAllowFileAccess(allow: Boolean) {
        webSettings?.allowFileAccess = allow
    }

    override fun setPluginState(state: PluginStateCompat) {
        // The when covers all three PluginStateCompat values, so adding a value to that enum stops
        // this from compiling until a branch is added.
        webSettings?.setPluginState(when(state) {
            PluginStateCompat.ON->WebSettings.PluginState.ON
            PluginStateCompat.ON_DEMAND->WebSettings.PluginState.ON_DEMAND
            PluginStateCompat.OFF->WebSettings.PluginState.OFF
        })
    }

    override fun setZoomDensity(zoom: ZoomDensityCompat) {
        // Each ZoomDensityCompat value maps to the platform ZoomDensity of the same name, which
        // becomes the default zoom.
        webSettings?.defaultZoom = when(zoom) {
            ZoomDensityCompat.CLOSE->WebSettings.ZoomDensity.CLOSE
            ZoomDensityCompat.FAR->WebSettings.ZoomDensity.FAR
            ZoomDensityCompat.MEDIUM->WebSettings.ZoomDensity.MEDIUM
        }
    }
}
