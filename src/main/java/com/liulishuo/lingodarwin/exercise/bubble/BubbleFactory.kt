/*
 * A fragment that sets up the bubble exercise screen and its agents. newInstance stores the
 * BubbleData and ActivityConfig as arguments. setupViews then builds one AudioPlayerEntity for the
 * question audio and one WordsStemSubmitController over the word container, submit button and
 * question text, and shares them among the agents that the AgentHolder creates. BubbleAgent is the
 * only agent added directly here. The answer, feedback, show, read-question, rollback,
 * teacher-response and rocket agents are built through the holder's factory methods.
 */
package com.liulishuo.lingodarwin.exercise.bubble

import android.os.Bundle
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ShowAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.WordsStemSubmitController
import com.liulishuo.lingodarwin.exercise.base.entity.view.WordsStemConstraintLayout
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.ui.widget.BottomSubmitView

class BubbleFactory : BaseCCFragment<BubbleData>() {

    companion object {
        fun newInstance(data: BubbleData, activityConfig: ActivityConfig): BaseCCFragment<*> =
            BubbleFactory().apply {
                putArguments(data, activityConfig)
            }
    }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_bubble
    }

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.debug("BubbleFragment", "data: %s", data)
        ExerciseLogger.debug("BubbleFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        // Views are found by id and cast directly, so the layout must hold these ids with these
        // view types, or the cast throws ClassCastException.
        val audioPlayer = findView(R.id.audio_player) as PrettyCircleAudioPlayer
        val playerEntity = AudioPlayerEntity(
            requireContext(),
            lifecycle,
            data.audioPath,
            AudioPlayerWrapper(audioPlayer),
            activityConfig.canRedoReadQuestion
        )

        // The same bubble tip string fills both text parameters of the controller.
        val tip = getString(R.string.bubble_tip)

        val answerEntity = WordsStemSubmitController(
            playerEntity,
            findView(R.id.words_container) as WordsStemConstraintLayout,
            findView(R.id.submit) as BottomSubmitView,
            findView(R.id.question_text) as TextView,
            data.stems,
            tip,
            tip
        )

        // The submit view is used twice: once inside the controller and once wrapped as an
        // AnimatedView for the teacher-response agent.
        val submitEntity = createSubmitEntity()

        // Each create method builds a new agent around the shared player and controller, so every
        // agent acts on the same audio and word selection.
        val agentHolder: AgentHolder = object : AgentHolder {
            override fun createAnswerAgent(): BubbleAnswerAgent {
                return BubbleAnswerAgent(
                    answerEntity,
                    playerEntity,
                    exerciseContext.getSoundEffectManager()
                )
            }
            override fun createFeedbackAgent(): FeedbackAgent<Unit> {
                return FeedbackAgent(
                    answerEntity,
                    activityConfig,
                    exerciseContext.getSoundEffectManager(),
                    agentChain
                )
            }
            override fun createShowAgent(): ShowAgent {
                return ShowAgent(answerEntity, agentChain)
            }
            override fun createReadQuestionAgent(): ReadQuestionAgent {
                return ReadQuestionAgent(playerEntity, activityConfig)
            }
            override fun createRollbackAgent(): RollbackAgent {
                return RollbackAgent(
                    answerEntity,
                    activityConfig,
                    exerciseContext.getSoundEffectManager(),
                    agentChain
                )
            }
            override fun createTeacherResponseAgent(): BubbleTeacherResponseAgent {
                return BubbleTeacherResponseAgent(
                    activityId,
                    data.audioPath,
                    answerEntity,
                    submitEntity
                )
            }
            override fun createRocketAgent(): BubbleRockAgent {
                // The rocket agent gets the whole data so it can build its default answer from the
                // stems marked correct.
                return BubbleRockAgent(answerEntity, data, requireActivity())
            }
        }
        // BubbleAgent receives the holder, which supplies the other agents, and the data it uses
        // to grade answers.
        addAgent(BubbleAgent(data, agentHolder, activityConfig))
    }

    private fun createSubmitEntity(): AnimatedView =
        AnimatedView(findView(R.id.submit))
}
