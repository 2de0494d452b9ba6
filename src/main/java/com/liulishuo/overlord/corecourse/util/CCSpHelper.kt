package com.liulishuo.overlord.corecourse.util

import com.liulishuo.lingodarwin.center.storage.AppPreferences
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger

class CCSpHelper {
    companion object {
        /**
         * Reads from KeyValueStorage, using an AppPreferences value as the fallback. That old
         * entry is not copied, and is removed here only once KeyValueStorage holds a value for the key.
         */
        fun getPb(key: String): String? {
            val oldValue = AppPreferences.getString(key, null)

            oldValue?.takeIf { KeyValueStorage.getString(key, null) != null }?.let {
                AppPreferences.remove(key)
                CoreCourseLogger.logInfo(it, "clear pb saved in the common sp")
            }

            return KeyValueStorage.getString(key, oldValue)
        }

        fun clearPb(key: String) {
            KeyValueStorage.remove(key)
            AppPreferences.remove(key)
        }
    }
}
