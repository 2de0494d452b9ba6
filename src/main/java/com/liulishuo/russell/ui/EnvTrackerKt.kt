/*
 * Extension helpers that update and read an EnvTracker's environment map. set resolves the tracker
 * through self(), follows a WrappingEnvTracker down to its child, and on an EnvTrackerImpl applies
 * the block inside a compare-and-set loop, so the block can run more than once when another thread
 * swaps the map first. Each delegated property reads and writes the environment entry named after
 * the property itself, and assigning null removes that entry.
 */
package com.liulishuo.russell.ui

import com.liulishuo.russell.network.RussellException
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentMapOf
import kotlin.reflect.KProperty

fun EnvTracker.set(block: (PersistentMap<String, String>) -> PersistentMap<String, String>) {
    // Tracker types other than these two are left unchanged.
    when (val tracker = this.self()) {
        is WrappingEnvTracker -> tracker.child
            .set(block)
        is EnvTrackerImpl -> {
            val holder = tracker.envHolder
            // retry until the swap happens on an unchanged value
            do {
                val old = holder.get()
                // A null stored map is handed to the block as an empty map.
                val updated = block(old ?: persistentMapOf())
            } while (!holder.compareAndSet(old, updated))
        }
    }
}

fun EnvTracker.failure(e: RussellException) {
    this.action(failureName(), mapOf("failed_reason" to e.code))
}

var EnvTracker.category: String? by Unit
var EnvTracker.timeout_threshold: String? by Unit
var EnvTracker.provider: String? by Unit
var EnvTracker.page_name: String? by Unit
var EnvTracker.targetStatus: String? by Unit
var EnvTracker.currentStatus: String? by Unit
var EnvTracker.is_auto_retry: String? by Unit
var EnvTracker.type: String? by Unit
var EnvTracker.source: String? by Unit
var EnvTracker.pageName: String? by Unit
var EnvTracker.processName: String? by Unit

private operator fun Unit.getValue(thisRef: EnvTracker, property: KProperty<*>): String? {
    return thisRef.environment[property.name]
}

private operator fun Unit.setValue(thisRef: EnvTracker, property: KProperty<*>, value: String?) {
    thisRef.set {
        if (value == null) {
            // remove old
            it.remove(property.name)
        } else {
            it.put(property.name, value)
        }
    }
}
