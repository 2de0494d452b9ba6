/*
 * Exposes the collection screen to the plugin system: createApi returns a new CollectionNavigator,
 * whose launch starts CollectionActivity from the given activity, and initialize does nothing.
 */
package com.liulishuo.lingodarwin.collection

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.liulishuo.lingodarwin.collection.navigation.CollectionActivityLauncher
import com.liulishuo.lingodarwin.collection.session.CollectionActivity
import com.liulishuo.plugin.Plugin

class CollectionPlugin : Plugin {

    /**
     * Each call builds a fresh navigator; no instance is cached on the plugin.
     */
    override fun createApi(): Any {
        return createNavigation()
    }

    fun createNavigation(): CollectionActivityLauncher {
        return CollectionNavigator()
    }

    override fun initialize(context: Context?) {
    }

    class CollectionNavigator : CollectionActivityLauncher {
        override fun launch(from: Activity) {
            from.startActivity(Intent(from, CollectionActivity::class.java))
        }
    }
}
