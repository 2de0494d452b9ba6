package com.liulishuo.russell.qq

/**
 * The listener a screen hands to `Tencent.onActivityResultData`: QQ's answer goes to the shared
 * [QQLoginHandler], whose result the pending QQ login reads.
 */
object QQLoginListener : QQAuthListener by QQLoginHandler.INSTANCE
