/*
 * Reveals the correct answer after an answer is judged, then passes control to the base
 * teacher-agent flow. buildCompletable wraps one layout change in a Completable. It starts a
 * delayed ChangeBounds transition on the options layout's parent, writes the right answer into the
 * result word, and hides the audio player and the options. It then pins the result word to the
 * parent's bottom and packs the image group's vertical chain. The Completable completes when that
 * transition ends, and only then does the superclass completable, chained with andThen, run.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import com.liulishuo.lingodarwin.exercise.base.entity.view.WordsStemConstraintLayout
import com.liulishuo.lingodarwin.exercise.wordfragments.entity.WordFragmentEntity
import com.liulishuo.lingodarwin.exercise.wordfragments.widget.WordFragmentOptionsLayout
import com.liulishuo.lingodarwin.exercise.wordfragments.widget.WordFragmentResultWordView
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import rx.Completable

class TeacherResponseAgent(
    activityId: String,
    questionId: String?,
    private val audioView: PrettyCircleAudioPlayer,
    private val wfEntity: WordFragmentEntity,
    textSubmitEntity: AnimatedView,
    audioPlayerEntity: AudioPlayerEntity?,
    private val rightAnswer: String,
    private val optionLayout: WordFragmentOptionsLayout,
    private val resultWordView: WordFragmentResultWordView
) : TransitionContinueTeacherAgent(activityId, questionId, textSubmitEntity, audioPlayerEntity) {

    override val name: String = "word_fragment_teacher_response_agent"

    override fun buildCompletable(answerResult: AnswerResult<*>?): Completable {
        return Completable.fromEmitter {
            ExerciseLogger.debug("WordFragment", "teacherResponse")
            val changeBounds = ChangeBounds()
            // Completion is tied to the transition's end, so the rest of the teacher flow waits
            // until the bounds animation has finished.
            changeBounds.addListener(object : WordsStemConstraintLayout.TransitionListenerAdapter2() {
                override fun onTransitionEnd(transition: Transition) {
                    super.onTransitionEnd(transition)
                    it.onCompleted()
                }
            })
            val root = optionLayout.parent as ViewGroup
            // This must come before the visibility and constraint changes below: it records the
            // current bounds and animates to whatever is set before the next layout pass, so
            // changes made earlier would jump without animation.
            TransitionManager.beginDelayedTransition(root, changeBounds)
            wfEntity.showRightAnswer(rightAnswer)
            audioView.visibility = View.GONE
            optionLayout.visibility = View.GONE

            val params = resultWordView.layoutParams
            // Only ConstraintLayout params carry bottomToBottom; with any other params type the
            // result word keeps its position.
            if (params is ConstraintLayout.LayoutParams) {
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                // Reassigning layoutParams requests a new layout, so the changed constraint is
                // picked up inside the running transition.
                resultWordView.layoutParams = params
            }
            (audioView.parent as? ConstraintLayout)?.apply {
                val newConstraintSet = ConstraintSet()
                // Cloning copies every current constraint of the layout, so applyTo changes only
                // the chain style.
                newConstraintSet.clone(this)
                newConstraintSet.apply {
                    setVerticalChainStyle(
                        R.id.word_fragment_image_group,
                        ConstraintSet.CHAIN_PACKED
                    )
                }.applyTo(this)
            }
        }.oneShot().andThen(super.buildCompletable(answerResult))
    }
}
