/*
 * Runs a block on the main thread, directly if already there, otherwise posted to
 * MainLooperHandler.
 */
package com.liulishuo.russell

import android.os.Looper

val MainThreadRunner: ((() -> Unit)) -> Unit = { block: () -> Unit ->
    if (Looper.getMainLooper() == Looper.myLooper()) {
        block.invoke()
    } else {
        MainLooperHandler.post(MainThreadRunnable(block))
    }
}
