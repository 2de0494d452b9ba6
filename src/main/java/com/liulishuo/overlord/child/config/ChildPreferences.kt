package com.liulishuo.overlord.child.config

import com.liulishuo.lingodarwin.center.storage.BaseStorage

/**
 * The child mode's store: the day the full-screen guide was last shown and, per theme, the video
 * last played. Keys are scoped to the current user.
 */
object ChildPreferences : BaseStorage("child.preferences") {
    override fun shouldAppendUserId(): Boolean {
        return true
    }
}
