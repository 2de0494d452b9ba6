/*
 * Task holding a timestamp and a receiver id. Its Flowable emits only itself immediately, the same
 * as the interface default.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import io.reactivex.Flowable

internal data class RecordBeginTask(val timestampInUSec: ULong, val receiverId: ULong) :
    ConsecutiveOrBuilder {
    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String {
        return "RecordBeginTask(" +
            "timestampInUSec=$timestampInUSec, " +
            "receiverId=$receiverId)"
    }

    override fun toFlowable(): Flowable<ConsecutiveOrBuilder> {
        return Flowable.just(this)
    }
}
