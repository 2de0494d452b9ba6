package com.liulishuo.lingodarwin.session.util

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences

/**
 * The session screen's flags: whether quitting a session asks first and tells when the kept
 * progress expires (on until the user ticks "no more tip" and quits).
 */
object SessionFlagStore : BaseSharedPreferences("session.flag") {

    private const val KEY_SHOW_EXPIRE_TIP = "show_expire_tip"

    fun shouldShowExpireTip(): Boolean = getBoolean(KEY_SHOW_EXPIRE_TIP, true)

    fun setShowExpireTip(show: Boolean) {
        putBoolean(KEY_SHOW_EXPIRE_TIP, show)
    }

    override fun getContext(): Context {
        return AppContext.getApp()
    }

    override fun isUserScoped(): Boolean {
        return true
    }
}
