/*
 * Combines a parent and a child tracker. Parameters come from both, and instance state is saved
 * and restored only through the child.
 */
package com.liulishuo.russell.ui

import android.os.Bundle
import kotlinx.collections.immutable.toPersistentMap

class WrappingEnvTracker(
    private val parent: EnvTracker,
    val child: EnvTracker
) : EnvTracker {

    override fun getCommonParams(): Map<String, String> {
        // Child entries replace parent entries on a clash, so parent {a=1} with child {a=2} gives
        // {a=2}.
        return parent.getCommonParams().toPersistentMap().putAll(child.getCommonParams())
    }

    override fun saveInstanceState(outState: Bundle, key: String) {
        child.saveInstanceState(outState, key)
    }

    override fun restoreInstanceState(savedInstanceState: Bundle, key: String) {
        child.restoreInstanceState(savedInstanceState, key)
    }

    override fun chain(other: EnvTracker): EnvTracker {
        return when {
            // Chaining the same child again returns this, and a wrapper whose parent is this is
            // returned as it is, so the chain is not nested a second time.
            child === other -> this
            other is WrappingEnvTracker && other.parent === this -> other
            else -> super.chain(other)
        }
    }

    override fun toString(): String {
        return "[$parent, $child]"
    }
}
