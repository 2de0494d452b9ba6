package com.liulishuo.lingodarwin.customtocustom

import android.content.Context
import com.liulishuo.plugin.Plugin

/**
 * The custom-to-custom (C2C) practice plugin that PluginRegistry loads by name. Its api is the
 * [CustomToCustomApi], which asks for nothing yet; the module needs no setup at start.
 */
class CustomToCustomPlugin : Plugin {
    override fun init(context: Context) {
    }

    override fun getApi(): Any = CustomToCustomApiImpl()

    class CustomToCustomApiImpl internal constructor() : CustomToCustomApi
}
