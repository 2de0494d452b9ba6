/*
 * Plugin entry for the explore module: initialize does nothing, and every getApi call returns a
 * fresh ExploreApiImpl through createExploreApi.
 */
package com.liulishuo.overlord.explore

import android.content.Context
import com.liulishuo.overlord.explore.api.ExploreApi
import com.liulishuo.plugin.Plugin

class ExplorePlugin : Plugin {
    override fun initialize(context: Context) {
    }

    override fun getApi(): ExploreApi = createExploreApi()

    fun createExploreApi(): ExploreApi = ExploreApiImpl()
}
