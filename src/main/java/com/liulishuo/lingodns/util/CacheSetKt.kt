package com.liulishuo.lingodns.util

/**
 * Uses an LFUCache as a set, marking each added key with true.
 */
fun <K : Any> LFUCache<K, Boolean>.add(k: K) {
    set(k, true)
}
