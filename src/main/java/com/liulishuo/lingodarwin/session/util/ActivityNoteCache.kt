/*
 * Records a per-activity collect state in the "activity.note" preferences as an integer code, and
 * reports to the base class that it is user-scoped and uses the application context.
 */
package com.liulishuo.lingodarwin.session.util

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences

object ActivityNoteCache : BaseSharedPreferences("activity.note") {

    // Stored value: 0 = no record, 1 = collected, 2 = not collected.
    fun saveCollectState(activityId: String, isCollected: Boolean) {
        putInt(activityId, if (isCollected) 1 else 2)
    }

    /**
     * True for either stored state, e.g. after saveCollectState(id, false) this returns true while
     * isFavorited returns false.
     */
    fun isNoted(activityId: String) = getInt(activityId, 0) != 0

    fun isFavorited(activityId: String) = getInt(activityId, 0) == 1

    fun clearCollectStates() {
        clearAll()
    }

    override fun getContext(): Context {
        return AppContext.getApp()
    }

    override fun isUserScoped(): Boolean {
        return true
    }
}
