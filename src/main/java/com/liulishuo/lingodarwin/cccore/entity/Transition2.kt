package com.liulishuo.lingodarwin.cccore.entity

import rx.Observable

/**
 * The feedback of an answer on an exercise's screen: observeEnter shows it for a right answer
 * and observeExit for a wrong one, given the answer's data; each completes once shown.
 */
interface Transition2<T> {

    fun observeEnter(value: T): Observable<Boolean>

    fun observeExit(value: T): Observable<Boolean>
}
