/*
 * Abstract base event that only passes its id through to Task.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

abstract class BaseEvent(id: String) : Task(id)
