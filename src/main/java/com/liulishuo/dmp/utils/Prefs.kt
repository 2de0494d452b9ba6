package com.liulishuo.dmp.utils

import android.content.Context
import android.content.SharedPreferences
import com.liulishuo.dmp.info.DmpConfig

/**
 * The dmp SDK's own preferences file, opened on the context Dmp.init stored; before init reads
 * give the default and writes are dropped.
 */
object Prefs {
    private const val NAME = "lls_dmp_prefs"

    private fun prefs(): SharedPreferences? =
        DmpConfig.context?.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String): String =
        prefs()?.getString(key, defValue) ?: defValue

    fun putString(key: String, value: String) {
        prefs()?.edit()?.putString(key, value)?.apply()
    }
}
