/*
 * IllegalStateException subtype with only a message, so callers can catch it by type.
 */
package com.liulishuo.lingodarwin.cccore.agent

class AnswerIllegalStateException(msg: String) : IllegalStateException(msg)
