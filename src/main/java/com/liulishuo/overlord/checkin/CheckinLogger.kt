/*
 * Sends check-in debug and error logs through LoggerFacade, putting the shared OLCheckin tag ahead
 * of each caller's tag.
 */
package com.liulishuo.overlord.checkin

import com.liulishuo.log.LoggerFacade

object CheckinLogger {

    private const val TAG_CHECKIN = "OLCheckin"

    fun debug(tag: String, message: String) {
        LoggerFacade.debug(TAG_CHECKIN, tag, message)
    }

    fun error(tag: String, e: Throwable, message: String) {
        LoggerFacade.errorWithThrowable(TAG_CHECKIN, tag, e, message)
    }
}
