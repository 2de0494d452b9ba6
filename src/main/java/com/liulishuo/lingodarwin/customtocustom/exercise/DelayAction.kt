/*
 * Wraps a Kotlin lambda as an RxJava Action, and run invokes it directly.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import io.reactivex.functions.Action

class DelayAction(private val action: () -> Unit) : Action {
    override fun run() = action()
}
