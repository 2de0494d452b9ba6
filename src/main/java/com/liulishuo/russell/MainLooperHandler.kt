/*
 * Lazily creates one Handler on the main looper, shared by all callers.
 */
package com.liulishuo.russell

import android.os.Handler
import android.os.Looper

val MainLooperHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
}
