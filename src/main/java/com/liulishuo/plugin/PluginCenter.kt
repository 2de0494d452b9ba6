package com.liulishuo.plugin

/**
 * The lookup of [ServiceLocator] under the name some modules use.
 */
object PluginCenter {
    /** As [ServiceLocator.get]: the registered api or null. */
    @JvmStatic
    fun <T> get(api: Class<T>): T = ServiceLocator.get(api)
}
