/*
 * Caches one value with the time it was loaded and returns it from getValue until it passes the
 * maximum age. An empty or stale value starts one asynchronous load through loader, whose callback
 * stores a non-null result under the same lock.
 */
package com.liulishuo.cdn_ha

/**
 * Values older than [staleAgeMillis] trigger a reload, values older than [maxAgeMillis] are not returned.
 */
internal class ExpiringValue<T>(
    private val maxAgeMillis: Long = 10 * 60 * 1000,
    private val staleAgeMillis: Long = 5 * 60 * 1000,
    private val loader: (((T?) -> Unit) -> Unit)
) {

    companion object {}

    private var timedValue: Pair<T, Long>? = null

    /**
     * Guarded by the instance lock, so only one load runs at a time.
     */
    private var loading = false

    fun getValue(): T? = synchronized(this) {
        val timedValue = this.timedValue
        if (timedValue == null) {
            requestLoad()
            return null
        }

        val (value, timestamp) = timedValue
        // With the defaults, a value six minutes old requests a reload and is still returned,
        // while one eleven minutes old requests a reload and yields null.
        val age = System.currentTimeMillis() - timestamp

        if (age >= staleAgeMillis) {
            requestLoad()
        }

        if (age <= maxAgeMillis) {
            return value
        } else {
            return null
        }
    }

    private fun requestLoad() {
        if (loading) {
            return
        }

        loading = true

        loader { value ->
            val timedValue = value?.let { call -> call to System.currentTimeMillis() }

            // A null result keeps the old value, but loading is still cleared so a later getValue
            // can try again.
            synchronized(this@ExpiringValue) {
                if (timedValue != null)
                    this@ExpiringValue.timedValue = timedValue
                loading = false
            }
        }
    }
}
