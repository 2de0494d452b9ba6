package com.liulishuo.overlord.corecourse.migrate

import com.liulishuo.log.LoggerFacade

object CoreCourseLogger {
    @JvmStatic
    fun logDebug(o: Any?, s: String?, vararg args: Any?) {
        LoggerFacade.info("core_course", o.toString(), s, *args)
    }

    @JvmStatic
    fun logInfo(o: Any?, s: String?, vararg args: Any?) {
        LoggerFacade.debug("core_course", o.toString(), s, *args)
    }

    @JvmStatic
    fun logWarn(o: Any?, s: String?, vararg args: Any?) {
        LoggerFacade.warn("core_course", o.toString(), s, *args)
    }

    @JvmStatic
    fun logError(o: Any?, s: String?, vararg args: Any?) {
        LoggerFacade.error("core_course", o.toString(), s, *args)
    }

    @JvmStatic
    fun logMessage(o: Any?, s: String?, vararg args: Any?) {
        LoggerFacade.errorWithThrowable("core_course", o.toString(), null, s, *args)
    }

    @JvmStatic
    fun logException(o: Any?, e: Throwable?, s: String?, vararg args: Any?) {
        LoggerFacade.errorWithThrowable("core_course", o.toString(), e, s, *args)
    }
}
