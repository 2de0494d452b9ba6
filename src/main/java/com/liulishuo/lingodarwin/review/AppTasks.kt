package com.liulishuo.lingodarwin.review

import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskManager

/**
 * The review part's task manager, set when ReviewPlugin initializes; null before, so the facade's
 * task calls do nothing until then.
 */
object AppTasks {
    val taskHolder = TaskHolder()

    class TaskHolder {
        @Volatile
        var taskManager: TaskManager? = null
    }
}

/** The task the facade withdraws when the VIP page is opened from the splash screen. */
class ReviewTask : Task("review.task")

/** The task the facade withdraws when the VIP page is opened. */
class ReviewCancelTask : Task("review.cancel_task")
