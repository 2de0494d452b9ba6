/*
 * Sends every message to AppLog at info level under the fixed tag ds3.
 */
package com.liulishuo.lingodarwin.app

object DS3AssetLogger : (String) -> Unit {
    override fun invoke(it: String) = AppLog.info("ds3", it)
}
