/*
 * Shows a toast for a BellScorerException only when its type is TYPE_NETWORK_DISABLE; a null
 * context is just logged, and every other type shows nothing.
 */
package com.liulishuo.lingodarwin.center.recorder.processor

import android.content.Context
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.ResourceIds
import com.liulishuo.lingodarwin.center.toast.ToastUtil

fun BellScorerProcessor.BellScorerException.toastErrorMsg(context: Context?) {
    if (context == null) {
        AppLogger.verbose("BellScorerProcessor", "want to show toast but context is null")
        return
    }
    when (type) {
        BellScorerProcessor.BellScorerException.TYPE_NETWORK_DISABLE ->
            ToastUtil.showResText(context, ResourceIds.StringIds.network_disable)
        else -> {
        }
    }
}
