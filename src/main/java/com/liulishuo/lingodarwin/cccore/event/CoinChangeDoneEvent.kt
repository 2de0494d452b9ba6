/*
 * Event with no payload fields, known by its fixed Task id.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class CoinChangeDoneEvent : Task("event.darwin.coinChange.done") {

    companion object

}
