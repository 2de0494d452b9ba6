package com.liulishuo.lingodarwin.center.util

/** Helpers for the params of UMS actions. */
object UmsUtil {
    /** A new, empty params map for one action, to which the caller adds its own keys. */
    @JvmStatic
    fun buildParams(): HashMap<String, String> = HashMap()
}
