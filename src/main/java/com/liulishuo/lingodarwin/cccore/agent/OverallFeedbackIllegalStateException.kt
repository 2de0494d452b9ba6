/*
 * IllegalStateException subtype with only a message, so callers can catch it separately.
 */
package com.liulishuo.lingodarwin.cccore.agent

class OverallFeedbackIllegalStateException(msg: String) : IllegalStateException(msg)
