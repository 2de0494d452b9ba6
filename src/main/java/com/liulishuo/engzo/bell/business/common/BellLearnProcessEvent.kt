package com.liulishuo.engzo.bell.business.common

import com.liulishuo.lingodarwin.center.task.Task

/**
 * A step of the lesson to report; BellLearnProcessListener sends [event] as the UMS action.
 */
class BellLearnProcessEvent(val event: String) : Task("bell_learn_process_event")
