/*
 * Task contract: by default, toFlowable emits just the task itself.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import io.reactivex.Flowable

internal interface ConsecutiveOrBuilder {

    fun toFlowable(): Flowable<ConsecutiveOrBuilder> = Flowable.just(this)
}
