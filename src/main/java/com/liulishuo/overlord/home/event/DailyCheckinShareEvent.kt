/*
 * A Task tagged with TYPE that carries an integer share channel and a share flag.
 */
package com.liulishuo.overlord.home.event

import com.liulishuo.lingodarwin.center.task.Task

class DailyCheckinShareEvent(val channel: Int, val share: Boolean) :
    Task(DailyCheckinShareEvent.TYPE) {
    companion object {
        const val TYPE = "event.home.daily.checkin.share"
    }
}
