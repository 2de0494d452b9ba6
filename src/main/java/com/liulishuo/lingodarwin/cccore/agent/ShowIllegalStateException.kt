/*
 * IllegalStateException subtype with only a message, so callers can handle it by type.
 */
package com.liulishuo.lingodarwin.cccore.agent

class ShowIllegalStateException(msg: String) : IllegalStateException(msg)
