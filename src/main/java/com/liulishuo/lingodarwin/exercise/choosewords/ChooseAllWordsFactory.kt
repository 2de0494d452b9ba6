/*
 * A fragment that sets up a choose-all-words exercise, with the question passed to it as arguments
 * by newInstance. Once the view exists, setupViews builds objects bound to views: an audio player
 * (only when there is question audio), a word-stem controller and a wrapper for the submit button.
 * It then registers a single ChooseAllWordsAgent whose AgentHolder creates the agent for each
 * stage. Every stage agent works on the same controller, and the show, feedback and rollback
 * agents also share agentChain. setupViews calls requireView, so it must run only after the layout
 * has been inflated.
 */
package com.liulishuo.lingodarwin.exercise.choosewords

import android.os.Bundle
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.center.util.HtmlUtils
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

class ChooseAllWordsFactory : BaseCCFragment<ChooseAllWordsData>() {

    override fun getLayoutId2(): Int = R.layout.fragment_choose_all_words

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)

        ExerciseLogger.debug("ChooseAllWordsFragment", "data: %s", data)
        ExerciseLogger.debug("ChooseAllWordsFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        // audioEntity is null when the question has no audio URL. In that case the read-question
        // agent falls back to the default and the controller receives null.
        val audioEntity = data.questionAudio
            ?.let {
                AudioPlayerEntity(
                    context = requireContext(),
                    lifecycle = lifecycle,
                    url = it,
                    audioPlayer = AudioPlayerWrapper(
                        requireView()
                            .findViewById<PrettyCircleAudioPlayer>(R.id.audio_player)
                    ),
                    canRedoReadQuestion = activityConfig.canRedoReadQuestion
                )
            }

        // A non-empty keyword is inserted into the HTML-formatted question string. A null or empty
        // keyword gives the plain dry string instead.
        val guideText = if (data.keyword?.isNotEmpty() == true)
            HtmlUtils.fromHtml(getString(R.string.cc_choose_all_words_question, data.keyword))
        else
            getString(R.string.cc_choose_all_words_question_dry)

        // Without a translation, fall back to a keyword-based hint.
        val trText = data.trText
            ?.takeIf { it.isNotEmpty() }
            ?: if (data.keyword?.isNotEmpty() == true)
                HtmlUtils.fromHtml(getString(R.string.cc_choose_all_words_tr, data.keyword))
            else
                getString(R.string.cc_choose_all_words_question_dry)

        // The controller receives the word container, the submit button and the question text
        // view, along with both the guide and translation texts. The stage agents below all act
        // through it.
        val wordEntity = WordsStemSubmitController(
            audioEntity,
            requireView().findViewById<WordsStemConstraintLayout>(R.id.words_container),
            requireView().findViewById<BottomSubmitView>(R.id.submit),
            requireView().findViewById<TextView>(R.id.question_text),
            data.stems,
            guideText,
            trText
        )

        // Wraps the same R.id.submit view that the controller was given. The teacher-response
        // agent uses it.
        val submitEntity = this.createSubmitEntity()

        // Each create method builds a new agent on every call. The agents share wordEntity and,
        // where it is passed, agentChain.
        val agentHolder = object : AgentHolder {
            // With no question audio, this defers to the interface's default read-question agent.
            override fun createReadQuestionAgent() = audioEntity?.let {
                ReadQuestionAgent(
                    entity = it,
                    activityConfig = activityConfig
                )
            } ?: super.createReadQuestionAgent()

            override fun createShowAgent() = createEntityAgent()

            override fun createAnswerAgent() = createChooseWordsAgent()

            override fun createFeedbackAgent() = createStateAgent()

            override fun createTeacherResponseAgent() = createTrAgent()

            override fun createRocketAgent() = createRockAgent()

            override fun createRollbackAgent() = createRollbackAgentOfWords()

            // The show, feedback and rollback agents receive agentChain. The answer agent gets
            // only the controller and the sound-effect manager.
            private fun createEntityAgent() = ShowAgent(wordEntity, agentChain)

            private fun createChooseWordsAgent() = ChooseAllWordsAnswerAgent(
                wordEntity, exerciseContext.soundEffectManager
            )

            private fun createStateAgent() = FeedbackAgent<Unit>(
                wordEntity, activityConfig, exerciseContext.soundEffectManager, agentChain
            )

            private fun createRollbackAgentOfWords() = RollbackAgent(
                wordEntity, activityConfig, exerciseContext.soundEffectManager, agentChain
            )

            // data.questionAudio may be null here, because it is passed through unchanged.
            private fun createTrAgent() = ChooseAllWordsTeacherResponseAgent(
                activityId, data.questionAudio, wordEntity, submitEntity
            )

            private fun createRockAgent() = ChooseAllWordsRockAgent(
                wordEntity, data, requireActivity()
            )
        }

        // Only this top-level agent is registered. It obtains the stage agents through the holder.
        addAgent(
            ChooseAllWordsAgent(
                data = data,
                holder = agentHolder,
                config = activityConfig
            )
        )
    }

    /**
     * Each call wraps the submit view in a new AnimatedView.
     */
    private fun createSubmitEntity(): AnimatedView {
        return AnimatedView(requireView().findViewById(R.id.submit))
    }

    companion object {
        /**
         * Stores the data and config as fragment arguments, so they are available when
         * initArguments runs.
         */
        fun newInstance(data: ChooseAllWordsData, activityConfig: ActivityConfig): BaseCCFragment<*> =
            ChooseAllWordsFactory().apply {
                putArguments(data, activityConfig)
            }
    }
}
