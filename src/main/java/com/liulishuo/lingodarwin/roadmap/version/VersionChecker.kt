/*
 * Reads cached version JSON from RoadmapStore and reports whether a given level equals the
 * course's max level.
 */
package com.liulishuo.lingodarwin.roadmap.version

import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.roadmap.model.VersionModel

object VersionChecker {
    @JvmStatic
    fun isAtMaxLevel(level: Int): Boolean {
        val store = RoadmapStore.getInstance()
        val versionStr = store.getString("key.cc.version.info", "")
        // Missing, empty or malformed JSON gives false: parse errors are caught, and a null model
        // fails the check.
        return try {
            val model: VersionModel? = GsonHelper.fromJson(versionStr, VersionModel::class.java)
            model != null && level == model.course.maxLevel
        } catch (ex: Exception) {
            false
        }
    }
}
