/*
 * A BaseLogger whose tag is "BellSoundFeedbackStrategy"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object BellSoundFeedbackStrategyTag : BaseLogger() {
    override val tag = "BellSoundFeedbackStrategy"
}
