/*
 * Carries one log line and its android.util.Log level to the log subject.
 */
package com.liulishuo.lingodarwin.center.tinker

data class LogModel(var logLevel: Int, var logMsg: String)
