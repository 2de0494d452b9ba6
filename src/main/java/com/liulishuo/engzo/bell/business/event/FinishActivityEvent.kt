/*
 * Unlike the other Tasks here, the caller supplies the id string.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

class FinishActivityEvent(id: String): Task(id)
