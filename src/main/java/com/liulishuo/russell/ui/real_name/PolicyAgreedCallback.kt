/*
 * A callback that emits Unit on the listener's subject when it is invoked.
 */
package com.liulishuo.russell.ui.real_name

internal class PolicyAgreedCallback(private val listener: PolicyChoiceListener) :
    Function0<Unit> by { listener.subject.onNext(Unit) }
