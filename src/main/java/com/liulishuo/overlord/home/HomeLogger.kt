/*
 * Sends the home module's debug, warning and error messages to LoggerFacade, each under the fixed
 * level tag "Home" plus the caller's own tag, with debug and warn as plain aliases of d and w.
 */
package com.liulishuo.overlord.home

import com.liulishuo.log.LoggerFacade

public object HomeLogger {
    public fun d(tag: String, message: String) {
      LoggerFacade.debug(LEVEL_TAG, tag, message)
    }

    public fun w(tag: String, message: String) {
      LoggerFacade.warn(LEVEL_TAG, tag, message)
    }

    public fun e(tag: String, message: String) {
      // Errors go out with a null throwable, so only the message text is recorded.
      LoggerFacade.errorWithThrowable(LEVEL_TAG, tag, null, message)
    }

    /** The logger itself, as HomeActivity reaches it (`HomeLogger.instance.debug`). */
    @JvmField
    public val instance: HomeLogger = this

    /** Same as [d]. */
    public fun debug(tag: String, message: String) {
      d(tag, message)
    }

    /** Same as [w]. */
    public fun warn(tag: String, message: String) {
      w(tag, message)
    }

  private const val LEVEL_TAG = "Home"
}
