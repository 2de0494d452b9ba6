/*
 * A BaseLogger whose tag is "PhonemePracticeActivityLogger", with "Logger" in it.
 */
package com.liulishuo.engzo.bell.business.logging

object PhonemePracticeActivityLoggerTag : BaseLogger() {
    override val tag = "PhonemePracticeActivityLogger"
}
