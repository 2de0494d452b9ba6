/*
 * A BaseLogger whose tag is "SyllablePracticeActivity"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object SyllablePracticeActivityTag : BaseLogger() {
    override val tag = "SyllablePracticeActivity"
}
