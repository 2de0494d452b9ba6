/*
 * Fragment that builds the speaking multiple-choice screen and its agents. setupViews first builds
 * the shared entities: the recorder-scorer, the optional question audio and picture, the question,
 * the next button and a teacher-response player. It then wires them into an AgentHolder, whose
 * methods construct one agent per stage, and adds a SpeakingMCQAgent driving that holder. Entities
 * are looked up through requireView, so setupViews must run after the view exists. newInstance
 * stores data and config as arguments, and initArguments logs them.
 */
package com.liulishuo.lingodarwin.exercise.speakingmcq

import android.os.Bundle
import android.view.View
import com.google.gson.reflect.TypeToken
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent as AnswerChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent as ReadQuestionChainAgent
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PictureEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordPathProvider
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TelisScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.view.PictureGroupLayout
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RectangleRecorderTriggerView
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.scorer.model.LocalScorerMetaData
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class SpeakingMcqFactory : BaseCCFragment<SpeakingMCQData>() {

    companion object {
        fun newInstance(
            data: SpeakingMCQData,
            config: ActivityConfig
        ): BaseCCFragment<*> = SpeakingMcqFactory().apply {
            putArguments(data, config)
        }
    }

    override fun getLayoutId2() = R.layout.fragment_speaking_mcq

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        // Logging comes after super.initArguments, which is where data and activityConfig are
        // expected to be filled from the bundle.
        ExerciseLogger.debug("SpeakingMCQFragment", "Speaking MCQ data: $data")
        ExerciseLogger.debug("SpeakingMCQFragment", "Speaking MCQ config: $activityConfig")
    }

    override fun setupViews() {
        // A single recordEntity is shared by the answer agent and the rocket agent, so the rocket
        // cancels the same recording the answer agent uses.
        val recordEntity = buildRecorderEntity()
        // audioEntity is null when data has no audioURL, and the show, read-question and answer
        // agents take it as nullable.
        val audioEntity = createAudioEntity()
        val pictureEntity = createPictureEntity()
        val question = SpeakingMcqQuestion(requireContext(), data, rootView, audioEntity)
        val nextEntity = createNextButtonEntity()
        val trAudioPlayerEntity = createTrAudioPlayerEntity()

        // Each create method builds a fresh agent per call, but all of them capture the entities
        // above, so the stages act on the same views and recorder.
        val agentHolder = object : AgentHolder {
            override fun createShowAgent() = createMainAgent()

            override fun createReadQuestionAgent(): ReadQuestionChainAgent = buildReadQuestionAgent()

            override fun createAnswerAgent(): AnswerChainAgent = createRecordAgent()

            override fun createFeedbackAgent() = buildFeedbackAgent()

            override fun createTeacherResponseAgent() = createTrAudioAgent()

            override fun createRocketAgent() = buildRocketAgent()

            override fun createRollbackAgent() = createBaseAgent()

            private fun createMainAgent() = SpeakingMcqShowAgent(
                speakingMCQEntity = question,
                audioEntity = audioEntity,
                wordEntity = pictureEntity,
                nextLink = agentChain
            )

            private fun buildReadQuestionAgent() = SpeakingMCQReadQuestionAgent(
                audioEntity = audioEntity,
                activityConfig = activityConfig
            )

            private fun createRecordAgent() = SpeakingMCQAnswerAgent(
                scorerEntity = recordEntity,
                audioPlayerEntity = audioEntity,
                soundEffectManager = exerciseContext.soundEffectManager
            )

            // chainAgent is null, so createChainAgent in the feedback agent returns null.
            private fun buildFeedbackAgent() = SpeakingMCQFeedbackAgent(
                entity = question,
                config = activityConfig,
                chainAgent = null,
                soundEffectManager = exerciseContext.soundEffectManager
            )

            // The rollback agent receives the remaining retry count from activityConfig rather
            // than the total retryCount the feedback agent uses.
            private fun createBaseAgent() = RollbackAgent(
                entity = question,
                soundEffectManager = exerciseContext.soundEffectManager,
                retryCount = activityConfig.remainRetryCount,
                nextAgent = agentChain
            )

            // The teacher-response agent gets data.trAudio separately and plays it through
            // trAudioPlayerEntity, with nextEntity as its continue button.
            private fun createTrAudioAgent() = TransitionContinueTeacherResponseAgent(
                activityId,
                data.trAudio,
                question,
                nextEntity,
                trAudioPlayerEntity
            )

            private fun buildRocketAgent() = SpeakingLinkRocketAgent(
                data = data,
                scorerEntity = recordEntity,
                activity = requireActivity()
            )
        }

        // The holder is used only through SpeakingMCQAgent, which also receives this fragment as
        // ums.
        addAgent(
            SpeakingMCQAgent(
                data = data,
                holder = agentHolder,
                config = activityConfig,
                ums = this
            )
        )
    }

    private fun createNextButtonEntity(): AnimatedView {
        // The R.id.next view is wrapped so it can be animated as the next button.
        val loadingView = requireView().findViewById<View>(R.id.next)
        return AnimatedView(loadingView)
    }

    private fun createTrAudioPlayerEntity(): AudioPlayerEntity {
        // The teacher-response player is created with no audio view attached and no URL of its
        // own.
        return AudioPlayerEntity(requireContext(), lifecycle, "")
    }

    private fun createPictureEntity(): PictureEntity? {
        // A null picturePath gives no PictureEntity; otherwise the single path becomes a one-item
        // list shown in picture_group_layout.
        val picture = data.picturePath
        return picture?.let {
            PictureEntity(
                pictures = listOf(it),
                pictureGroupLayout = requireView().findViewById<PictureGroupLayout>(R.id.picture_group_layout)
            )
        }
    }

    private fun buildRecorderEntity(): RecordScorerEntity {
        val recordingLayout: View = requireView().findViewById(R.id.recording_layout)
        val waveformView: WaveformView = requireView().findViewById(R.id.waveform_recording)
        val triggerView =
            requireView().findViewById<RectangleRecorderTriggerView>(R.id.rectangle_recorder_trigger_view)

        // The metadata cast throws ClassCastException for any other metadata type, and autoStart
        // follows activityConfig.autoRecord.
        val recorderScorerData = TelisScorerData(
            metaData = data.scorerMetaData as LocalScorerMetaData,
            autoStart = activityConfig.autoRecord,
            scoreModelPath = data.scoreModelPath,
            scoreModelRemoteUrl = data.scoreModelRemoteUrl
        )
        // The scorer parses its JSON output into a TelisScoreReport; a null parse result makes !!
        // throw NullPointerException.
        val scorer = ScorerFactory.createScorer(requireContext()) {
            GsonHelper.instance.fromJson<TelisScoreReport>(
                it,
                object : TypeToken<TelisScoreReport>() {}.type
            )!!
        }
        val audioRecorder = AudioRecorder(requireActivity())
        // The local scorer runs the parsing scorer over audio obtained from the AudioRecorder.
        val localScorer =
            RecorderLocalScorer(processor = scorer, requester = audioRecorder)
        return RecordScorerEntity(
            recorderScorerData,
            scoreTextProvider = RecordPathProvider(),
            view = RecordWaveformPresenter(
                triggerView,
                waveformView,
                null,
                recordingLayout
            ),
            scorerRecorder = localScorer,
            spring = AnimHelper.unsafeGetSpringSystem(),
            soundEffectManager = exerciseContext.soundEffectManager,
            eventHandler = eventHandler,
            generateZeroReport = {
                TelisScoreReport()
            }
        ).apply {
            // activityId is set after construction, inside apply, so it ties the entity to this
            // exercise's id.
            activityId = data.id
        }
    }

    private fun createAudioEntity(): AudioPlayerEntity? {
        // With no audioURL the method returns null and neither audio player view is made visible.
        return data.audioURL?.let { audioUrl ->
            val audioViewHost = if (data.text != null) {
                requireView().findViewById<PrettyCircleAudioPlayer>(R.id.audio_player)
            } else {
                null
            } ?: requireView().findViewById<PrettyCircleAudioPlayer>(R.id.onlyAudioPlayer)
            audioViewHost.visibility = View.VISIBLE
            val audioPlayerView = AudioPlayerWrapper(audioViewHost)
            // canRedoReadQuestion from activityConfig is passed along so the entity knows whether
            // the question may be replayed.
            AudioPlayerEntity(
                context = requireContext(),
                url = audioUrl,
                lifecycle = lifecycle,
                audioPlayer = audioPlayerView,
                canRedoReadQuestion = activityConfig.canRedoReadQuestion
            )
        }
    }
}
