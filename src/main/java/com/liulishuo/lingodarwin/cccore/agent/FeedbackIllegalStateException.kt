/*
 * IllegalStateException subtype with only a message, so callers can tell it apart by type.
 */
package com.liulishuo.lingodarwin.cccore.agent

class FeedbackIllegalStateException(msg: String) : IllegalStateException(msg)
