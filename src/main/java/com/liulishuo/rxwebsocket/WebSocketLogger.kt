/*
 * Routes both levels to LoggerFacade under a fixed name: info goes to warn, debug to error with no
 * throwable.
 */
package com.liulishuo.rxwebsocket

import com.liulishuo.log.LoggerFacade

object WebSocketLogger{
  fun logInfo(tag: String?, message: String?, vararg args: Any?) {
    LoggerFacade.warn("WebSocketLogger", tag, message, *args)
  }
  fun logDebug(tag: String?, message: String?, vararg args: Any?){
    LoggerFacade.errorWithThrowable("WebSocketLogger",tag,null,message,*args)
  }
}
