/*
 * Event with a streak, a coin count and a score; rewarded defaults to true when omitted.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class CoinChangeEvent(
    val streak: Int,
    val coinCount: Int,
    val score: Float,
    val rewarded: Boolean = true
) : Task("event.darwin.coinChange") {

    companion object

}
