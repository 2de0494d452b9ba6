/*
 * Task subclass that passes a fixed tag to Task and adds nothing else.
 */
package com.liulishuo.lingodarwin.review

import com.liulishuo.lingodarwin.center.task.Task

class SessionSuccessEvent : Task(TAG) {
    companion object {
        private const val TAG = "event.session.success"
    }
}
