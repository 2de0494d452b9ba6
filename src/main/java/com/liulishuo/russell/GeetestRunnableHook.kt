package com.liulishuo.russell

/**
 * The handler of errors thrown by work run for the geetest captcha (its callbacks and teardown):
 * such an error goes to the handler instead of crashing the thread that ran it. With no handler
 * the error is thrown on as before.
 */
@Volatile
private var geetestErrorHandler: ((Throwable) -> Unit)? = null

/**
 * Installs [handler] for errors of the geetest work (replacing the one installed before).
 */
fun hookGeetestRunnable(handler: (Throwable) -> Unit) {
    geetestErrorHandler = handler
}

/**
 * Runs [block] as geetest work: an error it throws goes to the installed handler.
 */
fun runGeetest(block: () -> Unit) {
    try {
        block()
    } catch (t: Throwable) {
        geetestErrorHandler?.invoke(t) ?: throw t
    }
}
