/*
 * Event with no fields, marked only by its fixed Task id.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class PlayCoinChangeAnimDoneEvent : Task("event.darwin.playCoinChangeAnim.done") {

    companion object

}
