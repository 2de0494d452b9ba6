/*
 * Builds the read-after exercise screen and its set of agents. setupViews first creates entities
 * bound to views in the layout: the recorder/scorer presenter, the result view, two audio players
 * and the next button. It hands them to an anonymous AgentHolder whose factory methods build each
 * chain agent, and finally registers a ReadAfterAgent that owns that holder. Several agents share
 * the same entities. The scorer presenter feeds the answer, recording, rollback and popup agents,
 * and the result view is shared by the recording, feedback and rollback agents, so state left on
 * one of these entities is seen by the others.
 */
package com.liulishuo.lingodarwin.exercise.readafter

import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent as PopupChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as ResultChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as RecordingChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ActivityTipsChainAgent as TipChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent as TransitionChainAgent
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityTipsAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerViewWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RectangleRecorderTriggerView
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.exercise.ra.entity.SentenceResultView
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class ReadAfterFragment : BaseCCFragment<ReadAfterData>() {
    override fun getLayoutId2(): Int = ExerciseResources.layout.fragment_read_after

    /**
     * Logs the exercise data and config after the superclass has handled the bundle.
     */
    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.i("ReadAfterFragment", "ReadAfter data: %s", data)
        ExerciseLogger.i("ReadAfterFragment", "ReadAfter config: %s", activityConfig)
    }

    override fun setupViews() {
        // These entities are created once and captured by the holder below, so agents built later
        // reuse these instances instead of making new ones.
        val scorerEntity = createRecorderEntity()
        val readAfterResult = createReadAfterEntity()
        val audioPlayerEntity = createAudioPlayerEntity()
        val next = createNextEntity()
        val trAudioPlayerEntity = createTrAudioPlayerEntity()

        // Built once, outside the holder. Its init subscribes to the scorer, and makeAnswerAgent
        // returns this same instance on every call, so only one listener is added however often
        // the answer agent is requested.
        val answerAgent = ReadAfterAnswerAgent(
            scorerEntity,
            audioPlayerEntity,
            exerciseContext.soundEffectManager
        )
        // Every factory except makeAnswerAgent builds a new agent on each call, capturing the
        // shared entities and the fragment's agentChain.
        val agentHolder = object : AgentHolder {
            override fun createAnswerAgent(): ChainAgent {
                return makeAnswerAgent()
            }

            override fun createFeedbackAgent(): FeedbackChainAgent<*> {
                return makeFeedbackAgent()
            }

            override fun createRollbackAgent(): ResultChainAgent {
                return makeResultAgent()
            }

            override fun createTeacherResponseAgent(): TransitionChainAgent {
                return makeSentenceAgent()
            }

            override fun createShowAgent(): RecordingChainAgent {
                return makeRecordingAgent()
            }

            override fun createTipsAgent(): TipChainAgent {
                return makeTipAgent()
            }

            override fun createRocketAgent(): PopupChainAgent {
                return makePopupAgent()
            }

            override fun createReadQuestionAgent(): ReadQuestionAgent {
                return makePlayAgent()
            }

            fun makeRecordingAgent(): ReadAfterAnswerAgent2 =
                ReadAfterAnswerAgent2(
                    data,
                    readAfterResult,
                    audioPlayerEntity,
                    scorerEntity,
                    agentChain
                )

            fun makePlayAgent(): ReadAfterQuestionAgent =
                ReadAfterQuestionAgent(data, audioPlayerEntity, activityConfig)

            fun makeAnswerAgent(): ReadAfterAnswerAgent {
                return answerAgent
            }

            fun makeFeedbackAgent(): ReadAfterFeedbackAgent =
                ReadAfterFeedbackAgent(
                    readAfterResult,
                    activityConfig,
                    data.scorableSentence,
                    agentChain
                )

            fun makeResultAgent(): ReadAfterRollbackAgent =
                ReadAfterRollbackAgent(
                    readAfterResult,
                    audioPlayerEntity,
                    activityConfig,
                    exerciseContext.soundEffectManager,
                    scorerEntity,
                    agentChain
                )

            // Uses the separate player from createTrAudioPlayerEntity, which has the same audio
            // path but no player view, unlike the question player.
            fun makeSentenceAgent(): TransitionContinueTeacherAgent =
                TransitionContinueTeacherAgent(
                    activityId,
                    data.audioPath,
                    next,
                    trAudioPlayerEntity
                )

            // requireActivity throws if the fragment is not attached when the holder calls this.
            fun makePopupAgent() = ReadAfterRockAgent(
                scorerEntity,
                requireActivity()
            )

            // The value 1 is passed straight to ActivityTipsAgent; its meaning rests on that class.
            fun makeTipAgent(): ActivityTipsAgent =
                ActivityTipsAgent(requireActivity(), TipSentence.from(data.tips), 1, activityId)
        }
        addAgent(
            ReadAfterAgent(
                data
                , agentHolder
                , activityConfig
            )
        )
    }

    private fun createNextEntity() = AnimatedView(findView(ExerciseResources.id.next))

    /**
     * A second player for the same audio path, with no view wrapper and no redo flag. Only the
     * transition agent uses it.
     */
    private fun createTrAudioPlayerEntity() = AudioPlayerEntity(
        requireContext(),
        lifecycle,
        data.audioPath
    )

    /**
     * Shared by the question, answer, recording and rollback agents, so all of them act on this
     * one player and its widget.
     */
    private fun createAudioPlayerEntity(): AudioPlayerEntity {
        val player: PrettyCircleAudioPlayer = findView(ExerciseResources.id.audio_player)
        return AudioPlayerEntity(
            requireContext(),
            lifecycle,
            data.audioPath,
            AudioPlayerViewWrapper(
                AudioPlayerWrapper(player),
                rootView.findViewById(ExerciseResources.id.picture)
            ),
            activityConfig.canRedoReadQuestion
        )
    }

    /**
     * Combines the record trigger, waveform and preview layout with a local scorer that records
     * through AudioRecorder and turns raw scorer output into a report via
     * ScorerReportUtil.parseReport. The sentence to score and the autoRecord flag come from the
     * data and config.
     */
    private fun createRecorderEntity(): EngzoScorerPresenter {
        val previewLayout: View = findView(ExerciseResources.id.recording_layout)
        val waveformView: WaveformView = findView(ExerciseResources.id.waveform_recording)
        val rectangleRecorderTriggerView: RectangleRecorderTriggerView = findView(ExerciseResources.id.rectangle_recorder_trigger_view)

        return EngzoScorerPresenter(
            recordView = RecordWaveformPresenter(
                rectangleRecorderTriggerView,
                waveformView,
                null,
                previewLayout
            ),
            soundEffectManager = exerciseContext.soundEffectManager,
            scorerRecorder = RecorderLocalScorer(
                processor = ScorerFactory.createEngzoScorer(requireContext()) {
                    ScorerReportUtil.parseReport(it)
                },
                requester = AudioRecorder(requireActivity())
            ),
            scorerData = EngzoScorerData(data.scorableSentence, activityConfig.autoRecord),
            questionResultHandler = eventHandler
        ).apply {
            // Set in apply after construction, so activityId is not yet set while the presenter's
            // constructor runs.
            activityId = this@ReadAfterFragment.data.id
        }
    }

    /**
     * Built from the picture path and sentence text plus its view parts. The feedback agent later
     * fills it with the score and the highlighted sentence.
     */
    private fun createReadAfterEntity() = SentenceResultView(
        data.picturePath,
        data.scorableSentence.text,
        requireContext(),
        findView(ExerciseResources.id.sentence_root),
        findView(ExerciseResources.id.result_text),
        findView(ExerciseResources.id.picture),
        findView(ExerciseResources.id.score),
        exerciseContext.soundEffectManager
    )

    companion object Companion {
        // Data and config are stored through putArguments instead of constructor parameters, since
        // a fragment is created through its no-argument constructor.
        fun create(data: ReadAfterData, activityConfig: ActivityConfig): BaseCCFragment<*> {
            return ReadAfterFragment().apply {
                putArguments(data, activityConfig)
            }
        }
    }
}
