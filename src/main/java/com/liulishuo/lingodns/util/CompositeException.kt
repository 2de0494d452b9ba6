package com.liulishuo.lingodns.util

/**
 * The failures of every provider that was tried, in order; the first is the cause and the others
 * are suppressed.
 */
class CompositeException(val exceptions: List<Throwable>) :
    RuntimeException("${exceptions.size} exceptions: " + exceptions.joinToString { it.toString() }, exceptions.firstOrNull()) {
    init {
        exceptions.drop(1).forEach { addSuppressed(it) }
    }
}
