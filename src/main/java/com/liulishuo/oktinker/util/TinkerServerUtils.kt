/*
 * Lets callers run a one-time action the next time the screen turns off. Constructing
 * ScreenOffWatcher registers a receiver for the screen-off broadcast. On the first such event the
 * receiver unregisters itself and then invokes the callback.
 */
package com.liulishuo.oktinker.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.tencent.tinker.lib.util.TinkerLog

object TinkerServerUtils {

  private var TAG = "Tinker.TinkerServerUtils"

  class ScreenOffWatcher(context: Context, callback: ScreenOffCallback?) {

    init {
      val screenOffFilter = IntentFilter()
      screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF)

      context.registerReceiver(
          object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
              // A null intent maps to an empty action, so it never matches screen-off.
              val action = if (intent == null) "" else intent.action
              TinkerLog.d(TAG, "ScreenReceiver action [%s] ", action)
              if (Intent.ACTION_SCREEN_OFF == action) {
                context.unregisterReceiver(this)
                callback?.onScreenOff()
              }
            }
          }, screenOffFilter
      )
    }
  }

  interface ScreenOffCallback {
    fun onScreenOff()
  }
}
