/*
 * Sends debug and error messages to LoggerFacade under the fixed Popup category, with no
 * throwable.
 */
package com.liulishuo.lingodarwin.popup

import com.liulishuo.log.LoggerFacade

object PopupLogger {
    fun d(tag: String, message: String) {
        LoggerFacade.debug("Popup", tag, message)
    }

    fun e(tag: String, message: String) {
        LoggerFacade.errorWithThrowable("Popup", tag, null, message)
    }
}
