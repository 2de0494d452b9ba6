/*
 * Persists one UserStudyTime record in a user-scoped ObjectCache under a single key, serialized to
 * a string with SerializeUtil, and reads it back for RemindTextManager. A failure while
 * serializing or writing is logged and not rethrown, so callers of saveUserStudyTime never see it.
 */
package com.liulishuo.lingodarwin.profile.setting

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.preference.ObjectCache
import com.liulishuo.lingodarwin.center.util.SerializeUtil
import com.liulishuo.lingodarwin.profile.ProfileLog

class UserStudyTimeStore : ObjectCache<UserStudyTime>("user.study.time") {

    override fun getContext(): Context {
        return DWApplicationContext.getApp()
    }

    fun saveUserStudyTime(userStudyTime: UserStudyTime) {
        try {
            putString(KEY_USER_STUDY_TIME, SerializeUtil.serializeToString(userStudyTime))
        } catch (e: Exception) {
            ProfileLog.error("RemindTextManager", e, "save error")
        }
    }

    fun getUserStudyTime(): UserStudyTime? {
        return getObject(KEY_USER_STUDY_TIME)
    }

    override fun isUserScoped(): Boolean {
        return true
    }

    companion object {
        private const val KEY_USER_STUDY_TIME = "key_user_study_time"
    }
}
