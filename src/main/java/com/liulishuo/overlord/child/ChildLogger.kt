/*
 * Forwards the child module's log calls to LoggerFacade under the fixed category "Child", passing
 * the tag, format message and arguments through unchanged; error also passes along the throwable.
 */
package com.liulishuo.overlord.child

import com.liulishuo.log.LoggerFacade

object ChildLogger {

    fun info(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.debug("Child", tag, message, *args)
    }

    fun warn(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.warn("Child", tag, message, *args)
    }

    fun debug(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.debug("Child", tag, message, *args)
    }

    fun error(tag: String, e: Throwable, message: String, vararg args: Any?) {
        LoggerFacade.errorWithThrowable("Child", tag, e, message, *args)
    }
}
