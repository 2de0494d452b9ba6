/*
 * A prioritized task callback that reacts to a quit-lesson command by storing, under a
 * per-activity preference key, whether the interruptible process had finished.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.common.ShownKeys
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.engzo.bell.business.logging.PhonemePracticeActivityLoggerTag
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task

/**
 * 退出课程的时候，根据当前练习阶段，来决定是否将课程标识为练习过的
 */
class QuitLessonListener(
        private val fragment: PhonemePracticeFragment,
        private val process:InterruptibleProcess
,
        id: Int) : PrioritizedTask(id) {
    override fun callback(task: Task?): Boolean {
        // Any task that is not a LessonCommandEvent, and any command other than QUIT, falls
        // through unchanged.
        if (task is LessonCommandEvent && task.command == LessonCommandEvent.Command.QUIT) {
            val finished = process.finished
            PhonemePracticeActivityLoggerTag.debug("quit lesson when presentation finished? $finished")
            // The key is built from the fragment's lesson activityId, so each activity keeps its
            // own flag, and a later quit overwrites the value saved by an earlier one.
            BellPreferences.putBoolean(ShownKeys.keyOf(fragment.lesson.activityId), finished)
        }
        // The result is false in every case, including after a quit has been recorded.
        return false
    }
}
