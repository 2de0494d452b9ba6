package com.liulishuo.lingodarwin.cccore

import com.liulishuo.log.LoggerFacade

/**
 * The log of the agent chains, under the "CCCore" category.
 */
object CccoreLog {

    fun debug(tag: String, msg: String) {
        LoggerFacade.debug("CCCore", tag, msg)
    }

    fun info(tag: String, msg: String) {
        LoggerFacade.info("CCCore", tag, msg)
    }

    fun error(tag: String, msg: String) {
        LoggerFacade.error("CCCore", tag, msg)
    }
}
