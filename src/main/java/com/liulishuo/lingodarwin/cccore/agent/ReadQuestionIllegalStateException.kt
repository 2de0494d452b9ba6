/*
 * IllegalStateException subtype with only a message, so a catch can match it by type.
 */
package com.liulishuo.lingodarwin.cccore.agent

class ReadQuestionIllegalStateException(msg: String) : IllegalStateException(msg)
