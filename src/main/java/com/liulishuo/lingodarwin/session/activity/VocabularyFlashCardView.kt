/*
 * Declares what the flash card presenter needs from its screen: showing the built performance,
 * plus the badge share calls it inherits.
 */
package com.liulishuo.lingodarwin.session.activity

import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.session.contract.BadgeShareContract.BadgeShareView
import com.liulishuo.lingodarwin.session.model.VocabularyFlashCardPerformance

@VisibleForTesting
interface VocabularyFlashCardView : BadgeShareView {
    fun showPerformance(performance: VocabularyFlashCardPerformance)
}
