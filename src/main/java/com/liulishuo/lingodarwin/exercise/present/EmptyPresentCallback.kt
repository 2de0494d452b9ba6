package com.liulishuo.lingodarwin.exercise.present

import android.widget.TextView
import rx.Completable

/**
 * Every animation step completes at once, so a caller chaining these Completables moves straight
 * through with nothing shown.
 */
class EmptyPresentCallback : PresentCallback {

    override fun showIntro() = Completable.complete()

    override fun showPrompt() = Completable.complete()

    override fun showHint() = Completable.complete()

    override fun showResult() = Completable.complete()

    override fun showFeedback() = Completable.complete()

    override fun showSummary() = Completable.complete()

    override fun playReplay(postAnswerPageId: Int,
                            postQuestionPageId: Int,
                            progressPage: Int,
                            ignoreDelay: Boolean) = Completable.complete()

    override fun playTransition(progress: Int,
                                nextRound: Int,
                                answerSignal: Int,
                                isPageIdReliable: Boolean) = Completable.complete()

    override fun playHighlight(startTime: Int, endTime: Int, waitNextRound: Boolean) = Completable.complete()

    /**
     * State changes and back clicks are ignored, since nothing here has any UI to update.
     */
    override fun onPlayStateChanged(isPlay: Boolean, currentTime: Int, totalTime: Int) {

    }

    override fun playAnchorHint(anchor: TextView) = Completable.complete()

    override fun onBackClick() {

    }
}
