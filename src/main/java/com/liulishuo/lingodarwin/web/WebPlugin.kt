/*
 * The plugin entry for the web module: initialize starts X5 core setup and then the offline page
 * cache. The companion flags hold X5 state shared by every WebPluginImpl, since getImpl builds a
 * new one on each call.
 */
package com.liulishuo.lingodarwin.web

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.Plugin

class WebPlugin : Plugin {

    companion object {
        @JvmStatic
        var x5Initializing: Boolean = false

        @JvmStatic
        var x5Ready: Boolean = false
    }

    override fun initialize(context: Context) {
        getImpl().clearCache()
        getImpl().initWebView(AppContext.getApp(), AppConstants.webCacheDir)
    }

    override fun getImpl(): WebNavigator {
        return WebPluginImpl()
    }
}
