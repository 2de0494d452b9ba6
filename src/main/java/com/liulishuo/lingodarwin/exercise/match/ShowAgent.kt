/*
 * Shows the match exercise by waiting for the pause streams of the answer area and the content
 * presenter. Once both complete, it runs the show completion. Subscribing to the merged stream
 * also subscribes to the audio player's pause, and that result is not awaited.
 */
package com.liulishuo.lingodarwin.exercise.match

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.match.presenter.MatchContentPresenter as MatchContentEntity
import com.liulishuo.lingodarwin.exercise.match.presenter.MatchOptionPresenter as MatchAnswerAreaEntity
import rx.Observable

internal class ShowAgent(
    private val playerEntity: AudioPlayerEntity,
    private val matchContentEntity: MatchContentEntity,
    private val matchAnswerAreaEntity: MatchAnswerAreaEntity,
    nextStage: ChainStage?
) : com.liulishuo.lingodarwin.exercise.base.agent.ShowAgent(matchContentEntity, nextStage) {

    override val name: String = "match_show_agent"

    override fun startShow() {
        ExerciseLogger.d("MatchFragment", "showAllElements")
        Observable.merge(
            matchAnswerAreaEntity.observePause(),
            matchContentEntity.observePause()
        ).doOnSubscribe {
            // The player's pause runs when the merge is subscribed, in parallel with the two
            // presenters.
            playerEntity.observePause().subscribe()
        }.subscribe(object : BaseSubscriber<Boolean>() {
            // A merge completes only after both sources complete, and only onCompleted is
            // overridden here.
            override fun onCompleted() {
                runShowCompletion()
                ExerciseLogger.d("MatchFragment", "showDone")
            }
        })
    }

}
