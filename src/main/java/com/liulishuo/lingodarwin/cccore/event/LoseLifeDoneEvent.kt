/*
 * Event with no fields, known only by its fixed Task id.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class LoseLifeDoneEvent : Task("event.darwin.lose.life.done") {

    companion object

}
