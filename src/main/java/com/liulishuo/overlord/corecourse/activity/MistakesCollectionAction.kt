/*
 * Sets the shared lesson data to the mistakes-collection lesson type before calling
 * recoverPbFromSp, which restores the stored lesson.
 */
package com.liulishuo.overlord.corecourse.activity

import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr
import com.liulishuo.overlord.corecourse.model.PbLesson
import rx.functions.Action1

internal object MistakesCollectionAction : Action1<Any> {
    override fun call(t: Any?) {
        LessonDataMgr.getInstance().setLessonType(PbLesson.PBLessonType.MISTAKES_COLLECTION)
        LessonDataMgr.getInstance().recoverPbFromSp()
    }
}
