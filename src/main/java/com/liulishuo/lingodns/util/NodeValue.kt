package com.liulishuo.lingodns.util

/**
 * Reads a cache node's value as a function object.
 */
internal object NodeValue : (LFUCache.Node<*, *>) -> Any {
    override fun invoke(it: LFUCache.Node<*, *>) = it.value
}
