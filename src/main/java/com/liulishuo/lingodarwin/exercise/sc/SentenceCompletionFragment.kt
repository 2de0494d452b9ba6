/*
 * Builds the sentence completion exercise screen and its agents. The layout depends on whether the
 * lesson has a picture. setupViews then creates one recording-and-scoring entity, one sentence
 * view holder and two audio entities, and hands these same instances to several agents gathered in
 * an AgentHolder. Because the agents share these objects, state one agent changes on them is seen
 * by the others. Only the chain agent is registered, and it reaches each stage's agent through the
 * holder.
 */
package com.liulishuo.lingodarwin.exercise.sc

import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayableEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordPathProvider
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TelisScorerData
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerViewWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RectangleRecorderTriggerView
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.exercise.sc.sentenceresult.SentenceResultItem
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.model.LocalScorerMetaData
import com.liulishuo.lingodarwin.scorer.util.JsonUtil
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class SentenceCompletionFragment : BaseCCFragment<SentenceCompletionLessonData>() {

    /**
     * Wraps the picture, text, score and hint views in one holder. The show, feedback, rollback
     * and teacher response agents all receive this same instance.
     */
    private fun createSentenceViewHolder(): SentenceResultItem {
        return SentenceResultItem(
                data.picturePath,
                data.text,
                data.hint,
                requireContext(),
                findView(R.id.sentence_root),
                findView(R.id.result_text),
                rootView.findViewById(R.id.picture),
                findView(R.id.score),
                exerciseContext.soundEffectManager,
                findView(R.id.hint)
        )
    }

    /**
     * A null or empty picturePath selects the layout without an image; for example "" gives
     * fragment_sentence_completion_no_img, and any non-empty path gives the image layout.
     */
    override fun getLayoutId2(): Int {
        val imgPath = data.picturePath
        return if (imgPath.isNullOrEmpty()) R.layout.fragment_sentence_completion_no_img
        else R.layout.fragment_sentence_completion_img
    }

    override fun initArguments(args: Bundle?) {
        super.initArguments(args)
        // Logs the lesson data and config after the base class has handled the arguments.
        ExerciseLogger.log("SentenceCompletionFragment", "SC data: %s", data)
        ExerciseLogger.log("SentenceCompletionFragment", "SC config: %s", activityConfig)
    }

    override fun setupViews() {
        // The shared entities are built before the holder because every agent below captures them
        // in its constructor.
        val recordingHelper = createRecordingHelper()
        val sentenceViewHolder = createSentenceViewHolder()
        // The player entity is built even for lessons without audio, with its path falling back to
        // "", but agents only reach it through audioEntityProvider.
        val audioPlayerEntity = createAudioPlayerEntity()
        val audioEntity = createAudioEntity()
        // The player is only handed to the agents when the lesson has audio
        val audioEntityProvider = {
            if (data.audioPath.isNullOrEmpty()) null else audioPlayerEntity
        }
        // Each create method casts a stored agent and throws ClassCastException if it is not of
        // the requested type. Every agent except the teacher response agent is built once, when
        // this object is constructed.
        val agentHolder = object : AgentHolder {
            override fun createShowAgent(): ShowAgent =
                    showAgent as ShowAgent

            override fun createReadQuestionAgent(): ReadQuestionAgent =
                    readAgent as ReadQuestionAgent

            override fun createAnswerAgent(): ChainAgent =
                    audioAgent as ChainAgent

            override fun createFeedbackAgent(): ResultFeedbackAgent<*> =
                    scoreAgent as ResultFeedbackAgent<*>

            override fun createRollbackAgent(): RollbackAgent =
                    rollbackAgent as RollbackAgent

            override fun createRocketAgent(): RocketAgent =
                    recorderAgent as RocketAgent

            override fun createTeacherResponseAgent(): TeacherResponseAgent =
                    ttsAgent as TeacherResponseAgent

            // audioEntityProvider() runs at construction, so each agent holds either the shared
            // player or null for its whole lifetime.
            private val showAgent = SentenceCompletionShowAgent(
                    sentenceViewHolder,
                    recordingHelper,
                    audioEntityProvider(),
                    agentChain
            )

            private val readAgent = SentenceCompletionReadAgent(
                    data,
                    audioEntityProvider(),
                    activityConfig
            )

            private val audioAgent = SentenceCompletionAnswerAgent(
                    recordingHelper,
                    audioEntityProvider(),
                    exerciseContext.soundEffectManager
            )

            // Gets the same data, sentenceViewHolder, config and agentChain that the other agents
            // use.
            private val scoreAgent = SentenceCompletionFeedbackAgent(
                    data,
                    sentenceViewHolder,
                    activityConfig,
                    audioEntityProvider(),
                    agentChain
            )

            private val rollbackAgent = SentenceCompletionRollbackAgent(
                    sentenceViewHolder,
                    recordingHelper,
                    audioEntityProvider(),
                    activityConfig,
                    exerciseContext.soundEffectManager,
                    agentChain
            )

            // requireActivity throws IllegalStateException if the fragment is not attached when
            // this holder is built.
            private val recorderAgent = SentenceCompletionRockAgent(
                    recordingHelper,
                    requireActivity()
            )

            // A new agent is created on every request
            private val ttsAgent
                get() = SentenceCompletionTtsAgent(
                        data.scorerId,
                        data.activityId,
                        null,
                        sentenceViewHolder,
                        AnimatedView(findView(R.id.submit)),
                        audioEntity
                )
        }
        // Registers only the chain agent; all other agents are reached through agentHolder.
        addAgent(SentenceCompletionChainAgent(data, agentHolder, activityConfig))
    }

    /**
     * Player created with an empty path; within this fragment only the teacher response agent uses
     * it.
     */
    private fun createAudioEntity(): AudioPlayerEntity {
        return AudioPlayerEntity(requireContext(), lifecycle, "")
    }

    /**
     * Binds the circular player view and the picture view to the lesson audio, then passes the
     * config's canRedoReadQuestion flag on to the entity.
     */
    private fun createAudioPlayerEntity(): AudioPlayableEntity {
        val audioPlayer = findView<PrettyCircleAudioPlayer>(R.id.audio_player)
        return AudioPlayableEntity(
                requireContext(),
                lifecycle,
                data.audioPath ?: "",
                AudioPlayerViewWrapper(
                        AudioPlayerWrapper(audioPlayer),
                        rootView.findViewById(R.id.picture)
                )
        ).apply {
            setCanRedoReadQuestion(activityConfig.canRedoReadQuestion)
        }
    }

    /**
     * Combines the trigger view, waveform, recording layout and local scorer into one entity
     * shared by the show, answer, rollback and rocket agents.
     */
    private fun createRecordingHelper(): RecordScorerEntity {
        val recordLayout = findView<View>(R.id.recording_layout)
        val waveformView = findView<WaveformView>(R.id.waveform_recording)
        val rectangleTriggerView = findView<RectangleRecorderTriggerView>(R.id.rectangle_recorder_trigger_view)
        // The cast throws ClassCastException when the metadata is not LocalScorerMetaData;
        // autoRecord, the model path and the remote URL travel with it.
        val scorerData = TelisScorerData(
                data.sentenceCompletionScoreMetaData as LocalScorerMetaData,
                activityConfig.autoRecord,
                data.scoreModelPath,
                data.scoreModelRemoteUrl
        )
        // The factory gets a parser that turns the JSON string it is given into a
        // TelisScoreReport, and the result is wrapped with an AudioRecorder tied to the activity.
        val scorer = ScorerFactory.createScorer(requireContext()) {
            JsonUtil.fromJson<TelisScoreReport>(it)
        }.let { RecorderLocalScorer((it), AudioRecorder(requireActivity())) }
        // The final lambda builds a new empty report from emptyReport each time it is called.
        return RecordScorerEntity(
                scorerData,
                RecordPathProvider(),
                RecordWaveformPresenter(
                        rectangleTriggerView,
                        waveformView,
                        null,
                        recordLayout
                ),
                scorer,
                AnimHelper.unsafeGetSpringSystem(),
                exerciseContext.soundEffectManager,
                eventHandler,
                { emptyReport() }
        ).apply {
            // activityId is set after construction, from data.id rather than data.activityId.
            activityId = data.id
        }
    }

    companion object {
        /**
         * Creates the fragment and attaches data and config through putArguments before returning
         * it.
         */
        fun newInstance(data: SentenceCompletionLessonData, activityConfig: ActivityConfig): BaseCCFragment<*> {
            return SentenceCompletionFragment().apply {
                putArguments(data, activityConfig)
            }
        }
    }
}
