package com.liulishuo.russell.internal

/**
 * The values this state takes from now on, for the steps that wait for an SDK's answer
 * (`state.stream.subscribe { … }`).
 */
val <T> MutableState<T>.stream: Observable2<T>
    get() = asSubscribable()

/**
 * The same values as [stream], by the name the WeChat step uses.
 */
fun <T> MutableState<T>.observable(): Observable2<T> = asSubscribable()
