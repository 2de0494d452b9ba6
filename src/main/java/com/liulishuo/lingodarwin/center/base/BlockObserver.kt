/*
 * Adapts a lambda to LiveData's Observer, passing it every changed value.
 */
package com.liulishuo.lingodarwin.center.base

import androidx.lifecycle.Observer

internal class BlockObserver<T>(private val block: (T) -> Unit) : Observer<T> {

    override fun onChanged(data: T) {
        block(data)
    }
}
