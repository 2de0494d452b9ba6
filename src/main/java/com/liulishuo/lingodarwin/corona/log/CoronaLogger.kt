package com.liulishuo.lingodarwin.corona.log

import com.liulishuo.log.LoggerFacade

/**
 * Routes this module's logging to LoggerFacade, putting the fixed module tag ahead of each
 * caller's tag, format and arguments.
 */
object CoronaLogger {

    private const val MODULE_TAG = "Corona"

    fun error(tag: String, format: String, vararg args: Any?) {
        // The spread operator passes args on as separate arguments rather than as one array value.
        LoggerFacade.error(MODULE_TAG, tag, format, *args)
    }

    fun debug(tag: String, format: String, vararg args: Any?) {
        LoggerFacade.debug(MODULE_TAG, tag, format, *args)
    }

    fun info(tag: String, format: String, vararg args: Any?) {
        LoggerFacade.info(MODULE_TAG, tag, format, *args)
    }

    fun warn(tag: String, format: String, vararg args: Any?) {
        LoggerFacade.warn(MODULE_TAG, tag, format, *args)
    }

    fun log(tag: String, format: String, vararg args: Any?) {
        // Uses errorWithThrowable with null as the throwable, unlike error above.
        LoggerFacade.errorWithThrowable(MODULE_TAG, tag, null, format, *args)
    }
}
