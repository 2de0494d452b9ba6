/*
 * Hosts the word-guess screen. It reads its WordGuessData and ActivityConfig from the arguments
 * and binds the picture, text and result views into a WordGuessEntity. It builds a
 * recording-and-scoring presenter and registers one WordGuessAgent, whose AgentHolder supplies the
 * show, answer, feedback, teacher-response, rocket and rollback agents. Several of those agents
 * share the same entity object, and WordGuessAnswerAgent subscribes to the recording presenter
 * built here. newInstance creates the fragment with its arguments attached.
 */
package com.liulishuo.lingodarwin.exercise.wordguess

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent as RocketChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent as TransitionChainAgent
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ShowAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RectangleRecorderTriggerView
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.exercise.wordguess.entity.WordGuessEntity
import com.liulishuo.lingodarwin.exercise.wordguess.view.WordGuessTextLayout
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.ui.widget.RoundImageView

class WordGuessFragment : BaseCCFragment<WordGuessData>() {

    // MARK: - Override Entry
    override fun getLayoutId2(): Int = R.layout.fragment_word_guess

    override fun initArguments(bundle: Bundle?) {
        // The log lines come after super.initArguments and read data and activityConfig as that
        // call left them.
        super.initArguments(bundle)
        ExerciseLogger.info("WordGuessFragment", "WordGuess data: %s", data)
        ExerciseLogger.info("WordGuessFragment", "WordGuess config: %s", activityConfig)
    }

    override fun setupViews() {
        val picturePath = data.picturePath

        // The show, feedback, teacher-response, rocket and rollback agents all share this one
        // entity. A change made through one of them, such as the rocket agent's reset, is
        // therefore on the object the others hold.
        val entity = WordGuessEntity(
            picPath = picturePath,
            root = findView<View>(R.id.sentence_root),
            picture = findView<RoundImageView>(R.id.word_guess_picture),
            textLayout = findView<WordGuessTextLayout>(R.id.word_guess_text_layout),
            resultView = findView<TextView>(R.id.result_text),
            word = data.word
        )

        val recordingEntity: EngzoScorerPresenter = buildRecordingEntity()
        val nextEntity: AnimatedView = buildNextEntity()

        // The player is built only when the data has teacher-response audio. Otherwise null is
        // passed on to the teacher-response agent.
        val trAudioPlayerEntity = data.trAudio?.let {
            AudioPlayerEntity(
                context = requireContext(),
                lifecycle = lifecycle,
                url = it
            )
        }

        // These are the factories the chain uses to get its agents. Each call builds a new agent
        // from the objects created above.
        val holder = object : AgentHolder {

            override fun createShowAgent(): ShowChainAgent = ShowAgent(
                entity,
                agentChain
            )

            // This agent receives the same recordingEntity that is wired to the recorder, so its
            // subscription sees this screen's scoring results.
            override fun createAnswerAgent(): ChainAgent = WordGuessAnswerAgent(
                recordingEntity,
                exerciseContext.soundEffectManager
            )

            override fun createFeedbackAgent(): FeedbackChainAgent<*> = FeedbackAgent<Any>(
                entity,
                activityConfig,
                exerciseContext.soundEffectManager,
                agentChain
            )

            override fun createTeacherResponseAgent(): TransitionChainAgent = TransitionContinueTeacherResponseAgent(
                activityId,
                data.trAudio,
                entity,
                nextEntity,
                trAudioPlayerEntity
            )

            override fun createRocketAgent(): RocketChainAgent = WordGuessRocketAgent(
                entity,
                requireActivity()
            )

            // The retry budget comes from the config's remainRetryCount at the moment this factory
            // is called.
            override fun createRollbackAgent(): RollbackChainAgent = WordGuessRollbackAgent(
                entity,
                exerciseContext.soundEffectManager,
                activityConfig.remainRetryCount,
                agentChain
            )

        }

        // The top-level agent grades answers with the 70-point rule in WordGuessAgent.evaluate.
        addAgent(WordGuessAgent(holder, activityConfig))
    }

    /**
     * Sets up recording for scoring. The scorer parses each raw result with
     * ScorerReportUtil.parseReport, and RecorderLocalScorer pairs that scorer with an
     * AudioRecorder on the host activity. The presenter then combines the waveform UI, the sound
     * effects, that scorer and the sentence to score, and it follows the config's autoRecord flag.
     */
    private fun buildRecordingEntity(): EngzoScorerPresenter {
        val recordingViewGroup = findView<View>(R.id.recording_layout)
        val waveformRecording = findView<WaveformView>(R.id.waveform_recording)
        val rectangleRecorderTriggerView = findView<RectangleRecorderTriggerView>(R.id.rectangle_recorder_trigger_view)

        val scorer = ScorerFactory.createEngzoScorer(requireContext()) {
            ScorerReportUtil.parseReport(it)
        }

        val recorderScorer = RecorderLocalScorer(scorer, AudioRecorder(requireActivity()))

        val recordWaveformPresenter =
            RecordWaveformPresenter(rectangleRecorderTriggerView,
                    waveformRecording,
                    null,
                    recordingViewGroup)

        val scorerEntity = EngzoScorerPresenter(
            recordWaveformPresenter,
            exerciseContext.soundEffectManager,
            recorderScorer,
            EngzoScorerData(data.scorableSentence, activityConfig.autoRecord),
            eventHandler
        )
        // activityId is set after construction because the constructor does not take it.
        scorerEntity.activityId = activityId

        return scorerEntity
    }

    private fun buildNextEntity(): AnimatedView {
        return AnimatedView(findView(R.id.next))
    }

    companion object {

        /**
         * Stores data and config as the fragment's arguments right after the fragment is
         * constructed.
         */
        fun newInstance(
            data: WordGuessData,
            activityConfig: ActivityConfig
        ): WordGuessFragment {
            return WordGuessFragment().also {
                it.putArguments(data, activityConfig)
            }
        }
    }
}
