/*
 * User-scoped preferences file named "ol.savepoint", with a process-wide holder set through assign
 * or save. requireInstance throws a NullPointerException if neither was called or if null was
 * assigned.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.annotation.SuppressLint
import android.content.Context
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences

class SavePoint2(private val appContext: Context) : BaseSharedPreferences("ol.savepoint") {

    override fun getContext() = appContext

    override fun isUserScoped() = true

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: SavePoint2? = null

        fun assign(sp: SavePoint2?) {
            instance = sp
        }

        fun getInstance() = instance

        fun save(sp: SavePoint2) {
            assign(sp)
        }

        fun requireInstance() = getInstance()!!
    }
}
