/*
 * Builds the speaking-link exercise screen as a BaseCCFragment. It picks a layout based on whether
 * a picture is present, then wraps views into entities: the stems view, the recorder and scorer,
 * an optional question player, the next button and a teacher-response player. It registers one
 * SpeakingLinkAgent with them. ChainHolder passes the same entity instances to every stage agent
 * it builds, so state set by one agent is visible to the others. The answer callback copies
 * teacher-response audio and text from each answer into the shared player, trAgent and stems view.
 * newInstance creates the fragment and stores the data and config as arguments.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent as TRAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayableEntity
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordPathProvider
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TelisScorerData
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerViewWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RectangleRecorderTriggerView
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.scorer.model.LocalScorerMetaData
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.google.gson.Gson
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class SpeakingLinkFactory : BaseCCFragment<SpeakingLinkData>() {
    override fun getLayoutId2(): Int {
        // A null or empty picturePath selects the layout without an image; any other value selects
        // the layout with the picture.
        return if (data.picturePath.isNullOrEmpty()) {
            R.layout.fragment_speaking_link_without_image
        } else {
            R.layout.fragment_speaking_link
        }
    }

    override fun initArguments(arguments: Bundle?) {
        super.initArguments(arguments)
        ExerciseLogger.debug("SpeakingLinkFragment", "Speaking Link data: $data")
        ExerciseLogger.debug("SpeakingLinkFragment", "Speaking Link config: $activityConfig")
    }

    override fun setupViews() {
        // Entities are built once per setupViews call and shared; the teacher-response player and
        // trAgent are created here so the answer callback below can mutate the same instances the
        // chain later uses.
        val scorerEntity: RecordScorerEntity = createScorerEntity()
        val stemsEntity = createStemsEntity()
        val audioPlayerEntity = createAudioPlayerEntity()
        val nextEntity = createNextEntity()
        val trAudioPlayerEntity = createEmptyAudioEntity()
        val trAgent = TRAgent(activityId, null, stemsEntity, nextEntity, trAudioPlayerEntity)
        // ChainHolder returns this exact trAgent from createTeacherResponseAgent, so the uri set
        // in the callback is the one that agent sees.
        val agentHolder = ChainHolder(stemsEntity, audioPlayerEntity, scorerEntity, trAgent)

        // For each answer, the callback assigns trAudioPath to the player's url (possibly null),
        // derives trAgent.uri from it, and shows trText in the stems view.
        addAgent(SpeakingLinkAgent(data, agentHolder, activityConfig) { answer ->
            trAudioPlayerEntity.url = answer.trAudioPath
            // A null trAudioPath yields a null uri instead of calling Uri.parse.
            trAgent.uri = answer.trAudioPath?.let { Uri.parse(it) }
            stemsEntity.setResultText(answer.trText)
        })
    }

    /**
     * Views are read from rootView, so this must run after the layout chosen in getLayoutId2 is
     * inflated.
     */
    private fun createStemsEntity(): SpeakingLinkView {
        return SpeakingLinkView(
            requireContext(),
            data,
            rootView.findViewById(R.id.result_text),
            rootView.findViewById(R.id.picture),
            rootView.findViewById(R.id.score),
            rootView.findViewById(R.id.stem_flex_box),
            exerciseContext.soundEffectManager
        )
    }

    private fun createScorerEntity(): RecordScorerEntity {
        val recordingLayout: View = findView(R.id.recording_layout)
        val waveformView = findView(R.id.waveform_recording) as WaveformView
        val recorderTriggerView =
            findView(R.id.rectangle_recorder_trigger_view) as RectangleRecorderTriggerView
        // The cast of data.scorerMetaData to LocalScorerMetaData throws ClassCastException for any
        // other metadata type.
        val scorerEntity = RecordScorerEntity(
            TelisScorerData(
                data.scorerMetaData as LocalScorerMetaData,
                activityConfig.autoRecord,
                data.scoreModelPath,
                data.scoreModelRemoteUrl
            ),
            RecordPathProvider(),
            RecordWaveformPresenter(recorderTriggerView, waveformView, null, recordingLayout),
            ScorerFactory.createScorer(requireContext()) { s ->
                Gson().fromJson(s, TelisScoreReport::class.java)
            }.let {
                // The scorer from ScorerFactory parses its JSON output into TelisScoreReport with
                // Gson, and is paired here with an AudioRecorder bound to the host activity.
                RecorderLocalScorer(it, AudioRecorder(requireActivity()))
            },
            AnimHelper.unsafeGetSpringSystem(),
            exerciseContext.soundEffectManager,
            eventHandler
        ) {
            // This trailing lambda returns a new, empty TelisScoreReport each time it is invoked.
            TelisScoreReport()
        }
        // The activity id is set after construction rather than through the constructor.
        scorerEntity.activityId = data.id
        return scorerEntity
    }

    /**
     * Returns null when data.audioPath is null, and every agent receiving this entity accepts
     * null.
     */
    private fun createAudioPlayerEntity(): AudioPlayerEntity? {
        val audioPlayer = findView(R.id.audio_player) as PrettyCircleAudioPlayer
        val playerView = AudioPlayerViewWrapper(
            AudioPlayerWrapper(audioPlayer),
            rootView.findViewById(R.id.picture)
        )
        val audioPath = data.audioPath
        val audioPlayerEntity = if (audioPath != null) {
            AudioPlayableEntity(
                requireContext(),
                lifecycle,
                audioPath,
                playerView
            ).also {
                // Whether the question may be replayed comes from
                // activityConfig.canRedoReadQuestion.
                it.setCanRedoReadQuestion(activityConfig.canRedoReadQuestion)
            }
        } else {
            null
        }
        return audioPlayerEntity
    }

    private fun createNextEntity(): AnimatedView {
        return AnimatedView(findView(R.id.next))
    }

    /**
     * Starts with an empty url; the SpeakingLinkAgent callback overwrites it with the answer's
     * trAudioPath.
     */
    private fun createEmptyAudioEntity(): AudioPlayerEntity {
        return AudioPlayerEntity(
            requireContext(),
            lifecycle,
            ""
        )
    }

    /**
     * Inner class, so agent builders can read the fragment's data, activityConfig,
     * exerciseContext, agentChain and activity. The mapping is createShowAgent to
     * buildPrepareAgent, createFeedbackAgent to buildStemsAgent and createAnswerAgent to
     * buildScoreAgent. Every create call builds a new agent except the teacher-response one, which
     * returns the single shared trAgent.
     */
    inner class ChainHolder(
        private val stemsEntity: SpeakingLinkView,
        private val audioPlayerEntity: AudioPlayerEntity?,
        private val scorerEntity: RecordScorerEntity,
        private val trAgent: TRAgent
    ) : AgentHolder {
        override fun createReadQuestionAgent(): SpeakingLinkReadQuestionAgent {
            return buildReadQuestionAgent()
        }

        override fun createShowAgent(): SpeakingLinkShowAgent {
            return buildPrepareAgent()
        }

        override fun createFeedbackAgent(): SpeakingLinkFeedbackAgent {
            return buildStemsAgent()
        }

        override fun createTeacherResponseAgent(): TRAgent {
            return provideTrAgent()
        }

        override fun createAnswerAgent(): SpeakingLinkAnswerAgent {
            return buildScoreAgent()
        }

        override fun createRocketAgent(): SpeakingLinkRocketAgent {
            return buildRocketAgent()
        }

        override fun createRollbackAgent(): SpeakingLinkRollbackAgent {
            return buildRollbackAgent()
        }

        fun buildPrepareAgent(): SpeakingLinkShowAgent {
            // agentChain is read when the agent is built, not when ChainHolder is created.
            return SpeakingLinkShowAgent(data, stemsEntity, audioPlayerEntity, agentChain)
        }

        fun buildReadQuestionAgent(): SpeakingLinkReadQuestionAgent {
            return SpeakingLinkReadQuestionAgent(audioPlayerEntity, activityConfig)
        }

        fun buildScoreAgent(): SpeakingLinkAnswerAgent {
            return SpeakingLinkAnswerAgent(scorerEntity, audioPlayerEntity, exerciseContext.soundEffectManager)
        }

        fun buildStemsAgent(): SpeakingLinkFeedbackAgent {
            return SpeakingLinkFeedbackAgent(stemsEntity, activityConfig, agentChain)
        }

        fun provideTrAgent(): TRAgent {
            return trAgent
        }

        fun buildRocketAgent(): SpeakingLinkRocketAgent {
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // when this agent is built.
            return SpeakingLinkRocketAgent(data, scorerEntity, requireActivity())
        }

        fun buildRollbackAgent(): SpeakingLinkRollbackAgent {
            return SpeakingLinkRollbackAgent(
                data,
                stemsEntity,
                audioPlayerEntity,
                activityConfig,
                exerciseContext,
                agentChain
            )
        }
    }

    companion object {
        /**
         * Arguments are stored with putArguments and later read back in initArguments.
         */
        fun newInstance(data: SpeakingLinkData, config: ActivityConfig): BaseCCFragment<*> {
            return SpeakingLinkFactory().apply {
                putArguments(data, config)
            }
        }
    }
}
