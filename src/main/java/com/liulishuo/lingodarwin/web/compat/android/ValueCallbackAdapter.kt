/*
 * Lets a platform ValueCallback be used as a ValueCallback2 by passing each received value through
 * unchanged.
 */
package com.liulishuo.lingodarwin.web.compat.android

import com.liulishuo.lingodarwin.web.compat.client.ValueCallback2

class ValueCallbackAdapter<T>(private val callback: android.webkit.ValueCallback<T>): ValueCallback2<T> {
    override fun onReceiveValue(value: T) {
        callback.onReceiveValue(value)
    }
}
