/*
 * Bell's preference store, which tells its base storage to append the user id.
 */
package com.liulishuo.engzo.bell.core.storage

import com.liulishuo.lingodarwin.center.storage.BaseStorage

object BellPreferences : BaseStorage("lm.sharedpreferences.bell") {
    override fun shouldAppendUserId(): Boolean {
        return true
    }
}
