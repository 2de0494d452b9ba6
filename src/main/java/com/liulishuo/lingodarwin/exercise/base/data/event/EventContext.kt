/*
 * Holds the identifying and timing fields sent with an event, with defaults for everything except
 * key.
 */
package com.liulishuo.lingodarwin.exercise.base.data.event

import com.liulishuo.lingodarwin.exercise.base.util.FnvHash
import java.util.UUID

/**
 * Defaults are evaluated per instance, so each context built without a threadId gets a hash of a
 * fresh random UUID, and both timestamps are current milliseconds times 1000.
 */
class EventContext(
    val level: Int = 1,
    val key: String,
    val sessionId: String = "",
    val milestoneId: String = "",
    val sessionType: Int = 0,
    val sessionKind: Int = 0,
    val startedAtUsec: Long = System.currentTimeMillis() * 1000,
    val finishedAtUsec: Long = System.currentTimeMillis() * 1000,
    val eventVersion: Int = 1,
    val pfFlag: Int = 0,
    val sessionTimestampUsec: Long = 0,
    val threadId: String = FnvHash.hash64(UUID.randomUUID().toString().toByteArray()).toString()
)
