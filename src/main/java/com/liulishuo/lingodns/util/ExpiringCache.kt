/*
 * Deduplicates keyed asynchronous tasks. While the entry for a key is younger than timeout (60 s
 * by default, by clock), further new calls for that key start nothing. Successful results go to
 * the shared callback together with their input, and errors only release the entry. remove(key,
 * entry) drops only that exact entry, so a finished stale task cannot evict its replacement.
 */
package com.liulishuo.lingodns.util

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

class ExpiringCache<In, Out>(
    val timeout: Long = 60_000,
    val clock: () -> Long = SystemClock::elapsedRealtime,
    val callback: (In, Out) -> Unit,
) {
    /**
     * startTime defaults to clock() at construction, so Entry() in new timestamps the call.
     */
    inner class Entry(
        val startTime: Long = clock(),
        val cancellable: CancellableList = CancellableList(),
    )

    private val entries: ConcurrentHashMap<Any, Entry> = ConcurrentHashMap()

    /**
     * Starts task(input) unless a task under the same key started less than timeout ago (then the
     * call merges into it); a stale entry is cancelled and replaced. Returns whether it started.
     */
    fun new(key: Any, input: In, task: (In, ResultCallback2<Out>) -> Cancellable): Boolean {
        val entry = Entry()
        while (true) {
            // With timeout 60000 and an existing entry from 10000, a call at 50000 (age 40000)
            // returns false. A call at 80000 replaces that entry and cancels it. If replace loses
            // a race, the loop retries.
            val existing = entries.putIfAbsent(key, entry) ?: break
            if (entry.startTime - existing.startTime < timeout) return false
            if (entries.replace(key, existing, entry)) {
                existing.cancellable.cancel()
                break
            }
        }
        /**
         * If another new() has already replaced and cancelled this entry, the task is not started,
         * yet true is still returned.
         */
        entry.cancellable.updateIfNotCancelled { listOf(task(input, EntryReleaseCallback(input, key, entry))) }
        return true
    }

    inner class EntryReleaseCallback(
        private val input: In,
        private val key: Any,
        private val entry: Entry,
    ) : ResultCallback2<Out> {
        override fun onError(error: Throwable) {
            entries.remove(key, entry)
        }

        override fun onSuccess(value: Out) {
            entries.remove(key, entry)
            val v = value
            callback(input, v)
        }
    }

    /**
     * Behaves like EntryReleaseCallback: it drops only its own entry, and on success it forwards
     * input and value to callback.
     */
    inner class EntryRemoveCallback(
        private val input: In,
        private val key: Any,
        private val entry: Entry,
    ) : ResultCallback2<Out> {
        override fun onError(error: Throwable) {
            entries.remove(key, entry)
        }

        override fun onSuccess(value: Out) {
            entries.remove(key, entry)
            val v = value
            callback(input, v)
        }
    }
}
