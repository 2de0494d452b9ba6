/*
 * Defines the action and page tracking interface. The RussellSdk companion passes every EnvTracker
 * call to a single EnvTrackerImpl and sets its category to "russell_sdk" when it is created. Its
 * tracker defaults to LogTracker, which writes each event as a warning to AppLog.
 */
package com.liulishuo.russell.ui

import android.os.Bundle
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.russell.RealName
import com.liulishuo.russell.ui.real_name.authLogger
import kotlin.properties.Delegates

internal interface Tracker {
  fun trackAction(category: String, name: String, params: Map<String, Any>)
  fun trackPage(category: String, name: String, params: Map<String, Any>)

  object RealNameStatusStore {
    // Each assignment updates authLogger.currentStatus: "0" when the status is null or not
    // verified, "1" when it is verified with weak binding, and "2" otherwise.
    var status: RealName.Status? by Delegates.observable(null) { _, _, new ->
      authLogger.currentStatus = when {
        new?.isVerified != true -> "0"
        new?.isWeakBinding == true -> "1"
        else -> "2"
      }
    }
  }

  companion object RussellSdk : EnvTracker {
    private val delegate = EnvTrackerImpl()

    init {
      category = "russell_sdk"
    }

    var tracker: Tracker = LogTracker

    override fun chain(other: EnvTracker) = delegate.chain(other)

    override fun saveInstanceState(outState: Bundle, key: String) =
      delegate.saveInstanceState(outState, key)

    override fun getCommonParams(): Map<String, String> = delegate.getCommonParams()

    override fun self() = delegate.self()

    override fun failureName() = delegate.failureName()

    override fun restoreInstanceState(savedInstanceState: Bundle, key: String) =
      delegate.restoreInstanceState(savedInstanceState, key)


    override fun action(name: String, params: Map<String, Any>) = delegate.action(name, params)
    override fun page(name: String, params: Map<String, Any>) = delegate.page(name, params)
  }

  object LogTracker : Tracker {
    override fun trackAction(category: String, name: String, params: Map<String, Any>) {
      AppLog.w("RussellTracker", "{type = action, category = $category, name = $name, params = $params}")
    }

    override fun trackPage(category: String, name: String, params: Map<String, Any>) {
      AppLog.w("RussellTracker", "{type = page, category = $category, name = $name, params = $params}")
    }
  }
}
