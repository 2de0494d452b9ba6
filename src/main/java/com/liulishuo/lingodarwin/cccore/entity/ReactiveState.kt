package com.liulishuo.lingodarwin.cccore.entity

import rx.Observable

/**
 * The part of an exercise that takes the answer: the answer step enables it (observeLoading) and
 * disables it (observeEmpty); each answer the user gives goes to the block given to subscribe
 * (subscribe2 is the other form of it). reset3 clears the answer given; forceSubmit submits what
 * is given so far (when the time is up).
 */
interface ReactiveState<T> {

    fun observeLoading(): Observable<Boolean>

    fun observeEmpty(): Observable<Boolean>

    fun subscribe(block: (T) -> Unit) {
        subscribe2(block)
    }

    fun subscribe2(block: (T) -> Unit) {
    }

    fun reset3() {
    }

    fun forceSubmit() {
    }
}
