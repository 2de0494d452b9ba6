package com.liulishuo.common

import com.liulishuo.log.LoggerFacade

/**
 * Puts LoggerFacade back to its start state (logs dropped until Thanos is set up). A test that
 * set Thanos up (LoggerFacadeTest) leaves the Thanos delegate behind in the shared sandbox, whose
 * calls then fail with "thanos not inited".
 */
fun quietLogs() {
    val field = LoggerFacade::class.java.getDeclaredField("delegate")
    field.isAccessible = true
    val plain = Class.forName("com.liulishuo.log.LoggerFacade\$LogDelegate").getDeclaredConstructor()
    plain.isAccessible = true
    field.set(null, plain.newInstance())
}
