package com.liulishuo.lingodarwin.exercise.readafter

import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.PopupChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RecordingChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgentA as TipChainAgent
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
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerViewEntity
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.PictureAudioPlayerView
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RectangleRecorderTriggerView
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.exercise.ra.entity.SentenceResultView
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class ReadAfterFragment : BaseCCFragment<ReadAfterData>() {
    override fun getLayoutId(): Int = ExerciseResources.layout.fragment_read_after

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.i("ReadAfterFragment", "ReadAfter data: %s", data)
        ExerciseLogger.i("ReadAfterFragment", "ReadAfter config: %s", activityConfig)
    }

    /**
     * The entities are built once here and shared by several agents, so the answer, recording,
     * feedback and result agents all act on the same recorder, result view and player.
     */
    override fun setupViews() {
        val scorerEntity = createRecorderEntity()
        val readAfterResult = createReadAfterEntity()
        val audioPlayerEntity = createAudioPlayerEntity()
        val next = createNextEntity()
        val trAudioPlayerEntity = createTrAudioPlayerEntity()

        // Built once outside the holder so answerAgent() always returns the same instance and its
        // answer listener on the scorer is registered only once.
        val answerAgent = ReadAfterAnswerAgent(
            scorerEntity,
            audioPlayerEntity,
            exerciseContext.soundEffectManager()
        )
        // Apart from answerAgent(), each getter builds a new agent on every call, so callers get
        // fresh agents rather than cached ones.
        val agentHolder = object : AgentHolder {
            override fun answerAgent(): ChainAgent {
                return createAnswerAgent()
            }

            override fun feedbackAgent(): FeedbackChainAgent {
                return createFeedbackAgent()
            }

            override fun resultAgent(): ResultChainAgent {
                return createResultAgent()
            }

            override fun transitionAgent(): TransitionChainAgent {
                return createSentenceAgent()
            }

            override fun recordingAgent(): RecordingChainAgent {
                return createRecordingAgent()
            }

            override fun tipAgent(): TipChainAgent {
                return createTipAgent()
            }

            override fun popupAgent(): PopupChainAgent {
                return createPopupAgent()
            }

            override fun readQuestionAgent(): ReadQuestionAgent {
                return createPlayAgent()
            }

            fun createRecordingAgent(): ReadAfterAnswerAgent2 =
                ReadAfterAnswerAgent2(
                    data,
                    readAfterResult,
                    audioPlayerEntity,
                    scorerEntity,
                    agentChain
                )

            fun createPlayAgent(): ReadAfterQuestionAgent =
                ReadAfterQuestionAgent(data, audioPlayerEntity, activityConfig)

            fun createAnswerAgent(): ReadAfterAnswerAgent {
                return answerAgent
            }

            fun createFeedbackAgent(): ReadAfterFeedbackAgent =
                ReadAfterFeedbackAgent(
                    readAfterResult,
                    activityConfig,
                    data.scorableSentence,
                    agentChain
                )

            fun createResultAgent(): ReadAfterRollbackAgent =
                ReadAfterRollbackAgent(
                    readAfterResult,
                    audioPlayerEntity,
                    activityConfig,
                    exerciseContext.soundEffectManager(),
                    scorerEntity,
                    agentChain
                )

            // The transition uses its own audio player entity on the same audio path, separate
            // from the question player.
            fun createSentenceAgent(): TransitionContinueTeacherAgent =
                TransitionContinueTeacherAgent(
                    activityId,
                    data.audioPath,
                    next,
                    trAudioPlayerEntity
                )

            fun createPopupAgent() = ReadAfterRockAgent(
                scorerEntity,
                requireActivity()
            )

            // The value 1 is passed straight to ActivityTipsAgent; its meaning rests on that class.
            fun createTipAgent(): ActivityTipsAgent =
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

    private fun createTrAudioPlayerEntity() = AudioPlayerEntity(
        requireContext(),
        lifecycle,
        data.audioPath
    )

    private fun createAudioPlayerEntity(): AudioPlayerViewEntity {
        val player: PrettyCircleAudioPlayer = findView(ExerciseResources.id.audio_player)
        return AudioPlayerViewEntity(
            requireContext(),
            lifecycle,
            data.audioPath,
            PictureAudioPlayerView(
                AudioPlayerWrapper(player),
                rootView.findViewById(ExerciseResources.id.picture)
            )
        ).apply {
            // Whether the question audio can be replayed comes from the activity config.
            canRedoReadQuestion = activityConfig.canRedoReadQuestion
        }
    }

    /**
     * The recorder's local scorer parses raw results with ScorerReportUtil.parseReport, giving the
     * report that ReadAfterAgent grades.
     */
    private fun createRecorderEntity(): EngzoScorerPresenter {
        val previewLayout: View = findView(ExerciseResources.id.recording_layout)
        val waveformView: WaveformView = findView(ExerciseResources.id.waveform_recording)
        val rectangleRecorderTriggerView: RectangleRecorderTriggerView = findView(ExerciseResources.id.rectangle_recorder_trigger_view)

        return EngzoScorerPresenter(
            record = RecordWaveformPresenter(
                rectangleRecorderTriggerView,
                waveformView,
                null,
                previewLayout
            ),
            softMode = exerciseContext.soundEffectManager(),
            engzoLocalScorer = RecorderLocalScorer(
                localScorer = ScorerFactory.createLocalScorer(requireContext()) {
                    ScorerReportUtil.parseReport(it)
                },
                recorder = AudioRecorder(activity)
            ),
            data = EngzoScorerData(data.scorableSentence, activityConfig.autoRecord),
            defaultEventHandler = eventHandler
        ).apply {
            // The outer qualifier is needed because inside apply "data" would resolve to the
            // presenter's own data, not the fragment's.
            activityId = this@ReadAfterFragment.data.id
        }
    }

    private fun createReadAfterEntity() = SentenceResultView(
        data.picturePath,
        data.scorableSentence.text,
        requireContext(),
        findView(ExerciseResources.id.sentence_root),
        findView(ExerciseResources.id.result_text),
        findView(ExerciseResources.id.picture),
        findView(ExerciseResources.id.score),
        exerciseContext.soundEffectManager()
    )

    companion object Companion {
        // Arguments are stored on the new fragment so initArguments can restore data and config,
        // including after the fragment is recreated.
        fun create(data: ReadAfterData, activityConfig: ActivityConfig): BaseCCFragment<*> {
            return ReadAfterFragment().apply {
                putArguments(data, activityConfig)
            }
        }
    }
}
