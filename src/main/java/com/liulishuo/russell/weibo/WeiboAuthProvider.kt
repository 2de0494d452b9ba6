/*
 * Exposes one process-wide provider through getInstance; authorize starts from an Activity, and
 * handleEvent does nothing unless overridden.
 */
package com.liulishuo.russell.weibo

import android.app.Activity

interface WeiboAuthProvider {
  companion object {
    @Volatile
    private var instance: WeiboAuthProvider = handlerFactory

    fun getInstance(): WeiboAuthProvider = instance
  }

  fun authorize(activity: Activity): WeiboAuthInstance

  fun handleEvent(instance: WeiboAuthInstance) {
  }
}
