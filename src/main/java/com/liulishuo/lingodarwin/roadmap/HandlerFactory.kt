/*
 * A singleton function that creates a new Handler on each call, bound to the calling thread's
 * Looper.
 */
package com.liulishuo.lingodarwin.roadmap

import android.os.Handler

internal object HandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler()
}
