package com.liulishuo.plugin

/**
 * The lookups of [ServiceLocator] under the names some modules use.
 */
object PluginManager {
    /** As [ServiceLocator.safeGet]: never null. */
    @JvmStatic
    fun <T> safeGet(api: Class<T>): T = ServiceLocator.safeGet(api)

    /** As [ServiceLocator.get]: the registered api or null. */
    @JvmStatic
    fun <T> get(api: Class<T>): T = ServiceLocator.get(api)

    @JvmStatic
    fun <T> getPlugin(api: Class<T>): T = ServiceLocator.get(api)

    @JvmStatic
    fun <T> getService(api: Class<T>): T = ServiceLocator.get(api)
}
