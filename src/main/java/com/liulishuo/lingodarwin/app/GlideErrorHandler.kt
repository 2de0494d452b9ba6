/*
 * Logs throwables that Glide executors report as uncaught, under the DWGlideModule tag; e may be
 * null.
 */
package com.liulishuo.lingodarwin.app

import com.bumptech.glide.load.engine.executor.GlideExecutor

internal object GlideErrorHandler : GlideExecutor.UncaughtThrowableStrategy {
    override fun handle(e: Throwable?) {
        AppLog.e("DWGlideModule", "uncaught throwable", e)
    }
}
