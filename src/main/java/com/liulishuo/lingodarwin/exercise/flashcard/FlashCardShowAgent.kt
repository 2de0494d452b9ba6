/*
 * Show stage for flash cards that ends only after both the answer area and the card content have
 * finished their pause streams. It merges the two streams and calls runShowCompletion when the
 * merged stream completes.
 */
package com.liulishuo.lingodarwin.exercise.flashcard

import android.annotation.SuppressLint
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.ShowAgent
import com.liulishuo.lingodarwin.exercise.flashcard.action.FlashCardAction
import com.liulishuo.lingodarwin.exercise.flashcard.action.MatchOptionAction
import rx.Observable

@SuppressLint("CheckResult")
internal class FlashCardShowAgent(
    flashCardContentEntity: FlashCardAction,
    flashCardAnswerAreaEntity: MatchOptionAction,
    chainStage: ChainStage?
) : ShowAgent(flashCardContentEntity, chainStage) {

    private val contentEntity = flashCardContentEntity

    private val answerAreaEntity = flashCardAnswerAreaEntity

    override val name: String = "flash_card_show_agent"

    override fun startShow() {
        ExerciseLogger.debug("VocabularyFlashCardFragment", "showAllElements")
        // A merged stream completes only after every source completes, so the show finishes when
        // both parts are done, whichever finishes last.
        Observable.merge<Boolean>(
                answerAreaEntity.observePause(),
                contentEntity.observePause()
        ).subscribe(object : BaseSubscriber<Boolean>() {
            // Emitted values are ignored; only completion matters. If either stream fails instead
            // of completing, runShowCompletion is not called.
            override fun onCompleted() {
                runShowCompletion()
                ExerciseLogger.debug("VocabularyFlashCardFragment", "showDone")
            }
        })
    }
}
