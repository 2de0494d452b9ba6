/*
 * Holds one process-wide application context in a companion object; getApplicationContext returns
 * null until attach has run.
 */
package com.liulishuo.breakpad

import android.content.Context

class BreakpadContext {
  companion object ContextHolder {
    private var mContext: Context? = null

    fun attach(context: Context) {
      mContext = context.getApplicationContext()
    }

    fun getApplicationContext(): Context? {
      return mContext
    }
  }
}
