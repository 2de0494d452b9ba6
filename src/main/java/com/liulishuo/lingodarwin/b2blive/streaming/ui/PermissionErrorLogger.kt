/*
 * Logs errors raised while Dexter requests the record permission as a debug message tagged with
 * the activity name.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.ui

internal object PermissionErrorLogger : com.karumi.dexter.listener.PermissionRequestErrorListener {
    override fun onError(e: com.karumi.dexter.listener.DexterError?) {
        com.liulishuo.lingodarwin.b2blive.log.B2BCourseLogger.logDebug("LiveStreamingActivity", "check record permission error " + e)
    }
}
