package com.liulishuo.lingodarwin.center.ex

import android.view.View
import android.view.ViewGroup

operator fun ViewGroup.iterator(): MutableIterator<View> {
    return object : MutableIterator<View> {
        private var index = 0

        /**
         * childCount is read on every call, so removals through remove() are reflected.
         */
        override fun hasNext() = index < childCount

        override fun next() = getChildAt(index++) ?: throw IndexOutOfBoundsException()

        override fun remove() {
            // Stepping index back makes next() return the child that moved into the removed slot.
            removeViewAt(--index)
        }
    }
}

val ViewGroup.children: Sequence<View>
    get() = Sequence { iterator() }

/** The group's children, in order, as a list taken now. */
fun getChildren(viewGroup: ViewGroup): List<View> = viewGroup.children.toList()

/** The group's children, in order, as a list taken now. */
@JvmName("childrenOf")
fun ViewGroup.getChildren(): List<View> = children.toList()
