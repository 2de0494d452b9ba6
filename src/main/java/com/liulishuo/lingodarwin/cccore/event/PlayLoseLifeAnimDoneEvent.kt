/*
 * Event with no fields, known only by its fixed Task id string.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class PlayLoseLifeAnimDoneEvent : Task("event.darwin.playLoseLifeAnimDone") {

    companion object

}
