package com.liulishuo.appconfig.core

/**
 * Told when loading an environment's config has finished; success is whether the fresh root now
 * belongs to that environment.
 */
interface AppConfigLoadedListener {
    fun onFinish(environment: String, success: Boolean)
}
