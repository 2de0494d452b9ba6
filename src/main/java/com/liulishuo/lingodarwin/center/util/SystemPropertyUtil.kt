package com.liulishuo.lingodarwin.center.util

import android.os.Build

/**
 * Reads the system's properties (`ro.*`, the ones vendors set, e.g. "ro.miui.notch"); a property
 * the system does not have, or cannot be read, gives the default.
 */
object SystemPropertyUtil {
    private val systemProperties: Class<*>? by lazy {
        try {
            Class.forName("android.os.SystemProperties")
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    fun get(key: String, def: String): String = try {
        systemProperties?.getMethod("get", String::class.java, String::class.java)
            ?.invoke(null, key, def) as? String ?: def
    } catch (e: Throwable) {
        def
    }

    @JvmStatic
    fun getInt(key: String, def: Int): Int = try {
        systemProperties?.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            ?.invoke(null, key, def) as? Int ?: def
    } catch (e: Throwable) {
        def
    }

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""
}
