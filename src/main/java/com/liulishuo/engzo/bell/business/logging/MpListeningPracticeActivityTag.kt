/*
 * A BaseLogger whose tag is "MpListeningPracticeActivity"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object MpListeningPracticeActivityTag : BaseLogger() {
    override val tag = "MpListeningPracticeActivity"
}
