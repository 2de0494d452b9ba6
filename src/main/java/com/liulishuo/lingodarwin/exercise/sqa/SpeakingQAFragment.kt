/*
 * Builds a speaking question-and-answer exercise screen. setupViews first creates the view-backed
 * entities: the recorder and scorer, the question panel, the question audio player, a second audio
 * player and the continue button. It then wires those entities into agents kept in an AgentHolder,
 * and registers one output agent that is given the holder. Several agents share the same entities
 * and the fragment's agentChain, so those entities are built before the holder. The Factory
 * creates instances with the exercise data and config attached, and initArguments logs both after
 * the base handling.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent as ReadQuestionChainAgent
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordPathProvider
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TelisScorerData
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RectangleRecorderTriggerView
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.exercise.sqa.entity.SpeakingQAEntityView
import com.liulishuo.lingodarwin.scorer.model.LocalScorerMetaData
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.util.JsonUtil
import com.liulishuo.lingodarwin.ui.animation.AnimHelper

class SpeakingQAFragment : BaseCCFragment<SpeakingQAData>() {

    companion object Factory {
        /**
         * Attaches the exercise data and config to the new instance before returning it.
         */
        fun createFragment(data: SpeakingQAData, activityConfig: ActivityConfig): BaseCCFragment<*> {
            return SpeakingQAFragment().apply { putArguments(data, activityConfig) }
        }
    }

    override fun getLayoutId2(): Int = R.layout.fragment_speaking_qa

    override fun initArguments(argument: Bundle?) {
        super.initArguments(argument)

        ExerciseLogger.d("SpeakingQAFragment", "SQA data: %s", data)
        ExerciseLogger.d("SpeakingQAFragment", "SQA config: %s", activityConfig)
    }

    /**
     * Every entity looks up views by id, so this must run once the layout is available, and the
     * entities must exist before the holder below captures them.
     */
    override fun setupViews() {
        val recordEntity = createRecordEntity()
        val qaEntity = createQaEntity()
        val playerEntity = createPlayerEntity()
        val nextAnimatedView = AnimatedView(findView(R.id.next))
        val trAudioEntity = createTrAudioEntity()

        // The agents are private vals set when this object is constructed, so each create call
        // returns the same instance on every call rather than a new agent.
        val agentHolder = object : AgentHolder {

            override fun createShowAgent() = showAgent
            override fun createReadQuestionAgent(): ReadQuestionChainAgent = playerAgent
            override fun createAnswerAgent() = recordAgent
            override fun createFeedbackAgent() = feedbackAgent
            override fun createRollbackAgent() = rollbackAgent
            override fun createRocketAgent() = rockAgent
            override fun createTeacherResponseAgent() = ttsAgent

            // The qualified this@SpeakingQAFragment is needed because plain this here means the
            // holder object; show, feedback and rollback agents all share the fragment's
            // agentChain.
            private val showAgent = ShowAgent(qaEntity, recordEntity, playerEntity, this@SpeakingQAFragment.agentChain)
            // Shares playerEntity with the show, record, feedback and rollback agents, so they all
            // drive one question player.
            private val playerAgent = SpeakingQAPlayerAgent(data, playerEntity, activityConfig)
            private val recordAgent = SpeakingQARecordAgent(
                recordEntity, playerEntity, qaEntity, exerciseContext.soundEffectManager
            )

            private val feedbackAgent = SpeakingQAFeedbackAgent(qaEntity, activityConfig, playerEntity, this@SpeakingQAFragment.agentChain)
            private val rollbackAgent = RollbackAgent(
                qaEntity, activityConfig, playerEntity, recordEntity, exerciseContext.soundEffectManager, this@SpeakingQAFragment.agentChain
            )
            // Shares recordEntity with the show, record and rollback agents.
            private val rockAgent = RockAgent(
                recordEntity, requireActivity()
            )

            // 复用 ScorerTtsAgent，点击继续按钮后才继续
            private val ttsAgent = ScorerTtsAgent(
                data.scorerId,
                activityId,
                text = null,
                teacherResponseEntity = qaEntity,
                animatedView = nextAnimatedView,
                audioPlayerEntity = trAudioEntity
            )
        }

        // Only the output agent is added directly; the others are reached through the holder it
        // receives.
        addAgent(SpeakingQAOutputAgent(data, agentHolder, activityConfig))
    }

    /**
     * A separate player with an empty path and no player view, kept apart from the question player
     * so teacher-response audio does not share its state.
     */
    private fun createTrAudioEntity(): AudioPlayerEntity {
        return AudioPlayerEntity(
            requireContext(), lifecycle, ""
        )
    }

    private fun createPlayerEntity(): AudioPlayerEntity {
        return AudioPlayerEntity(
            requireContext(),
            lifecycle,
            data.audioPath,
            AudioPlayerWrapper(findView(R.id.audio_player))
        ).apply {
            // Whether the question audio can be replayed comes from the activity config.
            setCanRedoReadQuestion(activityConfig.canRedoReadQuestion)
        }
    }

    private fun createRecordEntity(): RecordScorerEntity {
        val picLayoutView = findView<View>(R.id.recording_layout)
        val waveformView = findView<WaveformView>(R.id.waveform_recording)
        val recordView = findView<RectangleRecorderTriggerView>(R.id.rectangle_recorder_trigger_view)

        // scoreMetaData must be a LocalScorerMetaData, or this cast throws ClassCastException.
        val telisData = TelisScorerData(
            data.scoreMetaData as LocalScorerMetaData,
            activityConfig.autoRecord,
            data.scoreModelPath,
            data.scoreModelRemoteUrl
        )

        // The scorer parses the report JSON into TelisScoreReport, and generateZeroReport supplies
        // a default-built TelisScoreReport.
        val recordEntity = RecordScorerEntity(
            scorerData = telisData,
            scorerRecorder = RecorderLocalScorer(
                ScorerFactory.createScorer(requireContext()) { JsonUtil.fromJson<TelisScoreReport>(it) },
                AudioRecorder(requireActivity())
            ),
            scoreTextProvider = RecordPathProvider(),
            view = RecordWaveformPresenter(recordView, waveformView, null, recordingLayout = picLayoutView),
            spring = AnimHelper.unsafeGetSpringSystem(),
            soundEffectManager = exerciseContext.soundEffectManager,
            eventHandler = eventHandler,
            generateZeroReport = { TelisScoreReport() }
        )
        // Set after construction because the constructor call above does not take the activity id.
        recordEntity.activityId = data.id
        return recordEntity
    }

    /**
     * Binds the question panel entity to the picture, audio text, sentence and hint views along
     * with their root containers.
     */
    private fun createQaEntity(): SpeakingQAEntityView {
        return SpeakingQAEntityView(
            context = requireContext(),
            data = data,
            imageView = findView(R.id.picture),
            imageViewRoot = findView(R.id.picture_root),
            audioTextView = findView(R.id.audio_text),
            audioTextViewRoot = findView(R.id.audio_text_root),
            sentenceTextView = findView(R.id.sentence),
            sentenceRoot = findView(R.id.sentence_root),
            hintTextView = findView(R.id.text_hint),
            hintTextViewRoot = findView(R.id.hint_root),
            spaceView = findView(R.id.space),
            soundEffectManager = exerciseContext.soundEffectManager
        )
    }
}
