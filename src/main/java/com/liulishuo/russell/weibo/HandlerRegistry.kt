/*
 * Keeps one WeiboSsoHandler per activity in a weak map, creating it on first request through
 * createHandler.
 */
package com.liulishuo.russell.weibo

import android.app.Activity
import java.util.WeakHashMap

internal object HandlerRegistry : WeiboAuthProvider {
    private val handlers = WeakHashMap<Any, WeiboSsoHandler>()

    override fun authorize(activity: Activity): WeiboSsoHandler =
            handlers.getOrPut(activity) { createHandler(activity) }
}
