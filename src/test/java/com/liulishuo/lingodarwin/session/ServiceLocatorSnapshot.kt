package com.liulishuo.lingodarwin.session

import com.liulishuo.plugin.ServiceLocator

/**
 * What ServiceLocator holds when a test starts, put back by [restore] when it ends, so that the
 * tests that run after it in the same JVM find the registrations they would find without it.
 */
class ServiceLocatorSnapshot {
    @Suppress("UNCHECKED_CAST")
    private val saved = listOf("pluginClasses", "plugins", "apis", "absentStandIns").map { name ->
        val field = ServiceLocator::class.java.getDeclaredField(name).apply { isAccessible = true }
        val map = field.get(null) as MutableMap<Any?, Any?>
        map to HashMap(map)
    }

    fun restore() {
        for ((map, before) in saved) {
            synchronized(map) {
                map.clear()
                map.putAll(before)
            }
        }
    }
}
