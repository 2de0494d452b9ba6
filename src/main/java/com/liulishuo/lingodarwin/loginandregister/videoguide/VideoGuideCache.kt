/*
 * Records in an ObjectCache store named "dw.video.guide" whether the video guide flag has been
 * set; markGuideShown writes true under one fixed key.
 */
package com.liulishuo.lingodarwin.loginandregister.videoguide

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.preference.ObjectCache

class VideoGuideCache(private val context: Context) : ObjectCache<Boolean>("dw.video.guide") {

    override fun getContext() = context

    companion object {
        /**
         * Built on first access from the application context.
         */
        val INSTANCE by lazy { VideoGuideCache(DWApplicationContext.getApp()) }
        const val KEY_IS_VIDEO_GUIDE_SHOWED = "key_is_video_guide_showed"
    }

    fun markGuideShown() {
        putBoolean(KEY_IS_VIDEO_GUIDE_SHOWED, true)
    }
}
