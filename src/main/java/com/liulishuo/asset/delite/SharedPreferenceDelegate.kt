package com.liulishuo.asset.delite

import android.content.SharedPreferences
import kotlin.reflect.KProperty

// stores each delegated property as a string under the property's name
internal object SharedPreferenceDelegate {

  operator fun getValue(thisRef: SharedPreferences, property: KProperty<*>): String? {
    return thisRef.getString(property.name, null)
  }

  operator fun setValue(thisRef: SharedPreferences, property: KProperty<*>, value: String?) {
    thisRef.edit().putString(property.name, value).apply()
  }
}
