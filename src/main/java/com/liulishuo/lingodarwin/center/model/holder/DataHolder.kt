/*
 * Wraps an optional value; isEmpty() is true exactly when data is null.
 */
package com.liulishuo.lingodarwin.center.model.holder

class DataHolder<T>(val data: T? = null) {
    fun isEmpty(): Boolean {
        return data == null
    }
}
