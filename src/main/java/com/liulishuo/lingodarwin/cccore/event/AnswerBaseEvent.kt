/*
 * Abstract base for answer events that adds nothing to BaseEvent itself.
 */
package com.liulishuo.lingodarwin.cccore.event

abstract class AnswerBaseEvent(id: String) : BaseEvent(id)
