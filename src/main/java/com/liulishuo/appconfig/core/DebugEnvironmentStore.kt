/*
 * Persists one environment name in a private shared-preferences file, and reads return null until
 * it is set. The setter uses apply, so the disk write happens asynchronously while later reads see
 * the value at once.
 */
package com.liulishuo.appconfig.core

import android.app.Application
import android.content.Context

/**
 * Stores developer-selected debug environment locally.
 */
class DebugEnvironmentStore(private val application: Application) {

  fun getCurrentEnvironmentName(): String? {
    return application.getSharedPreferences("appconfig.debug.environment", Context.MODE_PRIVATE)
        .getString(
            "sp.key.app.config.current.environment.name",
            null
        )
  }

  fun setCurrentEnvironmentName(name: String) {
    application.getSharedPreferences("appconfig.debug.environment", Context.MODE_PRIVATE).edit()
        .putString("sp.key.app.config.current.environment.name", name).apply()
  }
}
