/*
 * Event with no payload, told apart only by its fixed Task id.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class PlayCoinChangeAnimEvent : Task("event.darwin.playCoinChangeAnim") {

    companion object

}
