/*
 * Keeps tracking environment values as an immutable string map inside an atomic reference, and
 * copies them into and out of an Android Bundle when instance state is saved and restored. Saving
 * writes each entry into a nested Bundle under the given key. Restoring reads the string entries
 * back and merges them into the current map through the set extension, so entries held only in
 * memory are kept and restored values replace same-named ones.
 */
package com.liulishuo.russell.ui

import android.os.Bundle
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentMapOf
import java.util.concurrent.atomic.AtomicReference

class EnvTrackerImpl(
    val envHolder: AtomicReference<PersistentMap<String, String>> = AtomicReference(persistentMapOf())
) : EnvTracker {

    override fun saveInstanceState(outState: Bundle, key: String) {
        envHolder.get()?.let {
            val state = Bundle()
            it.forEach { (k, v) -> state.putString(k, v) }
            outState.putParcelable(key, state)
        }
    }

    override fun restoreInstanceState(savedInstanceState: Bundle, key: String) {
        savedInstanceState.getBundle(key)?.let { bundle ->
            val keySet = bundle.keySet()
            var mapped: PersistentMap<String, String> = persistentMapOf()
            keySet.forEach {
                // Entries whose value is not a String come back null from getString and are
                // skipped.
                val value = bundle.getString(it)
                if (value != null) {
                    mapped = mapped.put(it, value)
                }
            }
            set {
                it.putAll(mapped)
            }
        }
    }

    override val environment: Map<String, String>
        get() = envHolder.get() ?: persistentMapOf()

    override fun getCommonParams(): Map<String, String> = environment

    override fun toString(): String = "[Impl ${envHolder.get()}]"
}
