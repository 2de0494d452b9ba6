/*
 * Builds one pusher out of every Factory registered for ServiceLoader, giving each the current
 * config and fanning each report out to all of them in iteration order.
 */
package com.liulishuo.leakpush

import android.content.Context
import java.util.ServiceLoader

private fun loadLeakPusher(context: Context): LeakPusher {
    val iterator = ServiceLoader.load(
        LeakPusher.Factory::class.java,
        LeakPusher.Factory::class.java.classLoader
    )
    // Factories that return null are skipped, and if none are left the combined pusher does
    // nothing.
    return iterator.fold(mutableListOf<LeakPusher>()) { result, factory ->
        factory.create(context, LeakPushEnv.config)?.let { result.add(it) }
        result
    }.combinePushers()
}

internal fun Iterable<LeakPusher>.combinePushers(): LeakPusher {
    return object : LeakPusher {
        override fun push(context: Context, info: LeakInfo) {
            this@combinePushers.forEach {
                it.push(context, info)
            }
        }
    }
}

internal var loader = ::loadLeakPusher.asFunction()
    private set
