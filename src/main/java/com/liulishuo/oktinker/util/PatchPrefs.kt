/*
 * Wraps a private SharedPreferences file on the manager's context to store and read patch-related
 * numbers. Reads fall back to the given default when no preferences object is returned.
 */
package com.liulishuo.oktinker.util

import android.content.Context
import com.liulishuo.oktinker.OKTinkerManager

object PatchPrefs {
  private var prefsName: String = "okTinkerPatch"
  var percentageKey = "patch_percentage"
    private set
  private const val lastCheckKey = "fetch_patch_last_check"
  private var mode = Context.MODE_PRIVATE

  fun putLong(key: String, value: Long) {
    val editor = OKTinkerManager.context.getSharedPreferences(prefsName, mode)?.edit()
    editor?.putLong(key, value)
    // commit writes synchronously, so the value is on disk once putLong returns.
    editor?.commit()
  }

  fun getInt(key: String, defaultValue: Int): Int {
    return OKTinkerManager.context.getSharedPreferences(prefsName, mode)
            ?.getInt(key, defaultValue)
        ?: defaultValue
  }

  fun getLong(key: String, defaultValue: Long): Long {
    return OKTinkerManager.context.getSharedPreferences(prefsName, mode)
            ?.getLong(key, defaultValue)
        ?: defaultValue
  }


}
