/*
 * Keeps one process-wide UMS context map. The setter stores a clone, so later edits to the
 * caller's map do not show here. The getter returns null until the first set.
 */
package com.liulishuo.lingodarwin.center.util

import com.liulishuo.lingodarwin.center.AppLogger
import java.util.HashMap

object UmsContextMapHolder {
    private var umsContextMap: HashMap<String, String>? = null

    private val TAG = "UmsCenterMapUtils"

    fun setUmsContextMap(map: java.util.HashMap<String, String>) {
        this.umsContextMap = map.clone() as HashMap<String, String>
        AppLogger.debug(TAG, "setUmsContextMap" + umsContextMap)
    }

    fun getUmsContextMap(): java.util.HashMap<String, String>? {
        AppLogger.debug(TAG, "getUmsContextMap" + umsContextMap)
        return umsContextMap
    }
}
