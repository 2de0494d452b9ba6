/*
 * Adapts a Kotlin lambda to a lifecycle Observer by forwarding each changed value.
 */
package com.liulishuo.engzo.bell.business.fragment.studyPlan

import androidx.lifecycle.Observer

internal class LambdaObserver(private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        callback(t)
    }
}
