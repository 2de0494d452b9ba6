/*
 * Teacher-response stage that replays the left items' audio after answering. The constructor joins
 * the audio paths of the AudioMatchingItem left items into one concatenated URI for the parent
 * class, or passes null when there are none. buildCompletable stops the shared player and installs
 * a position listener that points audioPlayer at the view of the item whose clip is reported,
 * scrolling to it. It then runs the parent's completable.
 */
package com.liulishuo.lingodarwin.exercise.matching

import android.graphics.Point
import android.view.View
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.oneCompleted
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.lingoplayer.util.UriUtil
import rx.Completable

class MatchingSubmitAgent(private val matchingData: MatchingData,
                          activityId: String,
                          val matchingEntity: MatchingEntity,
                          submitEntity: AnimatedView,
                          val playerEntity: AudioPlayerEntity)
    : TransitionContinueTeacherResponseAgent(matchingData.leftItems
        .filterIsInstance<AudioMatchingItem>()
        .map { it.audioPath }
        .takeIf { it.isNotEmpty() }?.let(UriUtil::buildConcatUri), activityId, matchingEntity, submitEntity, playerEntity) {

    override fun buildCompletable(lastAnswerResult: AnswerResult<*>?): Completable {
        // Stop comes first, so the cleared audioPlayer and new listener are installed only once
        // earlier playback has ended.
        return playerEntity.stopAsync()
                .andThen(Completable.fromAction {
                    // Clearing the moved flag re-enables auto-scrolling for this replay until
                    // hasMoved() reports true.
                    matchingEntity.getScrollView().resetMoved()
                    playerEntity.audioPlayer = null
                    playerEntity.positionListener = object : AudioPlayerEntity.PositionListener {
                        // i is passed to getAudioItemView to find the item's view; when that
                        // returns null, nothing is started for that clip.
                        override fun onPosition(i: Int) {

                            ExerciseLogger.debug("MatchingFragment", "onClipChange: " + i)
                            // stop prev
                            playerEntity.audioPlayer?.stop()

                            val itemView: View? = matchingEntity.getAudioItemView(i)

                            val audioPlayerIdRes = R.id.audioPlayer

                            val actualPlayer = if (itemView != null) {
                                if (!matchingEntity.getScrollView().hasMoved()) {

                                    val point = Point()
                                    DimensionUtils.getRelativePosition(matchingEntity.getScrollView(), itemView.parent, itemView, point)

                                    // Scrolls so that the item's bottom edge meets the viewport's
                                    // bottom. An item at y 900 and 120 high, in a scroll view 600
                                    // high, gives 120 - 600 + 900 = 420, which shows 420 to 1020.
                                    matchingEntity.getScrollView().smoothScrollTo(0, itemView.height
                                            - matchingEntity.getScrollView().height + point.y)
                                }

                                val audioPlayer = itemView.findViewById<PrettyCircleAudioPlayer>(audioPlayerIdRes)

                                // Wraps the item's PrettyCircleAudioPlayer so the shared player
                                // can stop and start that view.
                                AudioPlayerWrapper(audioPlayer).apply {
                                    setEnable(false)
                                }
                            } else {
                                null
                            }

                            playerEntity.audioPlayer = actualPlayer
                            // start current
                            playerEntity.audioPlayer?.start()
                        }

                    }
                }.oneCompleted())
                .andThen(super.buildCompletable(lastAnswerResult))
    }
}
