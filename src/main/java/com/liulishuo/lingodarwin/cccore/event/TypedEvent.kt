/*
 * Abstract base under BaseEvent that the activity-tips, feedback and teacher-response events
 * extend.
 */
package com.liulishuo.lingodarwin.cccore.event

abstract class TypedEvent(id: String) : BaseEvent(id)
