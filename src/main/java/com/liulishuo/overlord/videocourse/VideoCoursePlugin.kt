/*
 * Plugin entry point whose init does nothing. getApi and createApi each return a new
 * VideoCourseApiImpl on every call.
 */
package com.liulishuo.overlord.videocourse

import android.content.Context
import com.liulishuo.overlord.videocourse.api.VideoCourseLauncher
import com.liulishuo.plugin.Plugin

class VideoCoursePlugin : Plugin {

    override fun init(context: Context) { }

    override fun getApi(): Any? {
        return createApi()
    }

    override fun createApi(): VideoCourseLauncher {
        return VideoCourseApiImpl()
    }
}
