package com.liulishuo.lingodarwin.center.storage

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences

/**
 * The device's preferences, the same for every user and kept across sign-outs (e.g. whether the
 * device permissions were already asked for).
 */
object GlobalStorage : BaseSharedPreferences("global_storage") {
    override fun getContext(): Context = AppContext.getApp()

    override fun isUserScoped(): Boolean = false
}
