/*
 * Holds one loader-supplied value stamped with its load time. A missing value starts a load and
 * reads as null; one at least refreshAfterMillis old starts a reload yet is returned until older
 * than ttlMillis. The instance monitor guards all state, and refreshing keeps loads from
 * overlapping.
 */
package com.liulishuo.lingodarwin.loginandregister.welcome

class ExpiringCache<T>(
    private val ttlMillis: Long,
    private val refreshAfterMillis: Long,
    private val loader: (callback: (T?) -> Unit) -> Unit
) {
    private var cached = null as Pair<T, Long>?
    private var refreshing = false

    fun getValue(): T? {
        synchronized(this@ExpiringCache) {
            val cached = this.cached
            if (cached == null) {
                reload()
                return null
            }
            val (value, timestamp) = cached
            val age = System.currentTimeMillis() - timestamp
            if (age >= refreshAfterMillis) {
                reload()
            }
            return if (age <= ttlMillis) value else null
        }
    }

    private fun reload() {
        if (refreshing) return
        refreshing = true

        loader.invoke { value ->
            val cache = value?.let { it to System.currentTimeMillis() }
            synchronized(this@ExpiringCache) {
                // A null result keeps the old value.
                cache?.let { cached = it }
                refreshing = false
            }
        }
    }

    companion object
}
