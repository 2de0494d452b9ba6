/*
 * Lets a ViewGroup's children be walked with for loops and Sequence operations through an
 * index-based iterator over childCount, which can also remove the child just returned.
 */
package com.liulishuo.lingodarwin.ui.util

import android.view.View
import android.view.ViewGroup

inline val ViewGroup.children: Sequence<View>
    get() = object : Sequence<View> {
        override fun iterator() = this@children.iterator()
    }

operator fun ViewGroup.iterator(): MutableIterator<View> = object : MutableIterator<View> {
    private var index = 0

    // childCount is read on each check, so removals during the walk shorten it.
    override fun hasNext() = index < childCount

    // Throws when no child exists at that index, for example after outside removals.
    override fun next() = getChildAt(index++) ?: throw IndexOutOfBoundsException()

    override fun remove() {
        // Stepping the index back first removes the child just returned, and the next child moves
        // into the slot that next() reads.
        removeViewAt(--index)
    }
}
