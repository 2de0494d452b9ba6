/*
 * A BaseLogger whose tag is "MPPronounPracticeActivityLogger", with "Logger" in it.
 */
package com.liulishuo.engzo.bell.business.logging

object MPPronounPracticeActivityLoggerTag : BaseLogger() {
    override val tag = "MPPronounPracticeActivityLogger"
}
