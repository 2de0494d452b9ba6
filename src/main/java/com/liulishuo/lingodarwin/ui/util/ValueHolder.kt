/*
 * Pairs an item with a mutable selected flag, false by default.
 */
package com.liulishuo.lingodarwin.ui.util

class ValueHolder<T> @JvmOverloads constructor(val item: T, var selected: Boolean = false)
