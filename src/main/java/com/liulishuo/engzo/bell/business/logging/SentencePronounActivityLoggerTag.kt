/*
 * A BaseLogger whose tag is "SentencePronounActivityLogger", with "Logger" in it.
 */
package com.liulishuo.engzo.bell.business.logging

object SentencePronounActivityLoggerTag : BaseLogger() {
    override val tag = "SentencePronounActivityLogger"
}
