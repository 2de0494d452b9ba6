/*
 * Feedback stage for flash cards that plays no right or wrong sounds. When answering starts it
 * hides the match options on the answer area before anything else happens.
 */
package com.liulishuo.lingodarwin.exercise.flashcard

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.flashcard.action.FlashCardAction
import com.liulishuo.lingodarwin.exercise.flashcard.action.MatchOptionAction
import rx.Completable

internal class FlashCardFeedbackAgent(
    flashCardContentEntity: FlashCardAction,
    private val flashCardAnswerAreaEntity: MatchOptionAction,
    activityConfig: ActivityConfig,
    soundEffectManager: SoundEffectManager,
    chainStage: ChainStage?
) : FeedbackAgent<Boolean>(
        flashCardContentEntity,
        activityConfig,
        soundEffectManager,
        chainStage
) {

    override val name: String = "flash_card_feedback_agent"

    override fun onAnswerStarted() {
        super.onAnswerStarted()
        // The dismiss Completable is subscribed here but not awaited, so feedback continues while
        // the options are being hidden.
        flashCardAnswerAreaEntity.dismissMatchOption().subscribe()
    }

    /**
     * Both sound hooks complete at once, so feedback goes ahead with no sound.
     */
    override fun playRightSound(): Completable {
        return Completable.complete()
    }

    override fun playWrongSound(): Completable {
        return Completable.complete()
    }
}
