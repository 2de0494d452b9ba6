/*
 * A BaseLogger whose tag is "ConsonantPracticeActivity"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object ConsonantPracticeActivityTag : BaseLogger() {
    override val tag = "ConsonantPracticeActivity"
}
