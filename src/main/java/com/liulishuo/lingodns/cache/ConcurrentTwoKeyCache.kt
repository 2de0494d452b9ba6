/*
 * Two-level concurrent map. update applies a transform with compare-and-set retries and returns
 * the old and new values as a pair.
 */
package com.liulishuo.lingodns.cache

import java.util.concurrent.ConcurrentHashMap

class ConcurrentTwoKeyCache<K1: Any, K2: Any, V: Any> : TwoKeyTable<K1, K2, V> {
    private val cache = ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>>()

    override fun get(key1: K1): Collection<V>? = cache[key1]?.values

    override fun get(key1: K1, key2: K2): V? = cache[key1]?.get(key2)

    override fun update(key1: K1, key2: K2, transform: (V?) -> V?): Pair<V?, V?> {
        val map = cache.getOrPut(key1) { ConcurrentHashMap() }
        var oldValue = map[key2]
        // Under contention the transform can run several times, so it must have no side effects.
        // Returning the same instance writes nothing.
        var newValue = transform(oldValue)

        // Retry until the transformed value is stored atomically
        while (
            oldValue !== newValue && !(
                    (oldValue != null && newValue != null && map.replace(key2, oldValue, newValue))
                            || (oldValue != null && newValue == null && map.remove(key2, oldValue))
                            || (oldValue == null && newValue != null && map.putIfAbsent(key2, newValue) == null)
                    )
        ) {
            // Another thread changed the entry, so re-read it and recompute.
            oldValue = map[key2]
            newValue = transform(oldValue)
        }
        return oldValue to newValue
    }
}
