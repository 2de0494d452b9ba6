/*
 * Task wrapping a C2CChoiceAnswer and an optional activity id. Its Flowable emits only itself, at
 * once.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoiceAnswer
import io.reactivex.Flowable

internal data class SendAnswerTask(val answer: C2CChoiceAnswer, val activityId: ULong?) :
    ConsecutiveOrBuilder {
    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String {
        // Logged under the label AnswerTask, not the class name.
        return "AnswerTask(answer=$answer, activityId=$activityId)"
    }

    override fun toFlowable(): Flowable<ConsecutiveOrBuilder> {
        return Flowable.just(this)
    }

}
