/*
 * Builds the oral reading exercise as a fragment: it wires layout views into a recorder-and-scorer
 * presenter, a sentence view, an audio player, a next button and a silent player, then hands
 * agents to an OralReadingResultAgent through an AgentHolder. The entities are created once in
 * setupViews, and the holder's methods capture them, so every agent made later shares the same
 * instances. Instances come from create, which stores lesson data and config as arguments.
 * initArguments then logs both after the base class has handled the bundle.
 */
package com.liulishuo.lingodarwin.exercise.oralreading

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent as RockChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ActivityTipsChainAgent as TipsChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent as TransitionChainAgent
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityTipsAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ShowAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerViewWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.exercise.oralreading.view.OralSentenceView
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.ui.widget.RoundImageView

/**
 * A fragment despite its name; the type argument fixes what the inherited data property holds.
 */
class OralReadingFactory : BaseCCFragment<OralReadingLessonData>() {
    override fun getLayoutId2() = R.layout.fragment_oral_reading

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.debug("OralReadingFragment", "Or data: %s", data)
        ExerciseLogger.debug("OralReadingFragment", "Or config: %s", activityConfig)
    }

    override fun setupViews() {
        // Each entity is built once per setupViews call, and the holder below closes over these
        // locals, so show, feedback, rollback, rocket and transition agents all drive the same
        // view and recorder objects.
        val soProvideEntity = createRecordingEntity()
        val soShowEntity = createSentenceView()
        val rbShowMeEntity = createAudioPlayerEntity()
        val chNextEntity = createNextEntity()
        val chIEmptyAudioEntity = createEmptyAudioEntity()

        // Held as a single instance: createAnswerAgent returns this same object on every call,
        // while every other create method builds a new agent each time.
        val oralResultChecker = OralReadingAnswerAgent(soProvideEntity, exerciseContext.soundEffectManager)

        // Each interface method delegates to a make method that returns the concrete agent type,
        // which then widens to the chain agent type the interface declares.
        val baseAgentHolder = object : AgentHolder {
            override fun createShowAgent(): ShowChainAgent = makeShowAgent()

            override fun createAnswerAgent(): ChainAgent = getAnswerAgent()

            override fun createFeedbackAgent(): FeedbackChainAgent<*> = makeFeedbackAgent()

            override fun createTeacherResponseAgent(): TransitionChainAgent = makeTransitionAgent()

            override fun createTipsAgent(): TipsChainAgent = makeTipsAgent()

            override fun createRocketAgent(): RockChainAgent = makeRockAgent()

            override fun createRollbackAgent(): RollbackChainAgent = makeRollbackAgent()

            fun makeShowAgent(): com.liulishuo.lingodarwin.exercise.base.agent.ShowAgent {
                // agentChain is read when the holder method runs, not when the holder object is
                // built.
                return ShowAgent(soShowEntity, agentChain)
            }

            fun getAnswerAgent(): OralReadingAnswerAgent {
                return oralResultChecker
            }

            fun makeFeedbackAgent(): OralReadingFeedbackAgent {
                // Gets the same scorableSentence that the recording entity scores, so feedback
                // describes the sentence that was actually recorded.
                return OralReadingFeedbackAgent(
                    soShowEntity,
                    activityConfig,
                    data.scorableSentence,
                    agentChain
                )
            }

            fun makeRollbackAgent(): RollbackAgent {
                return RollbackAgent(
                    soShowEntity,
                    activityConfig,
                    exerciseContext.soundEffectManager,
                    agentChain
                )
            }

            fun makeTransitionAgent(): TransitionContinueTeacherResponseAgent {
                return TransitionContinueTeacherResponseAgent(
                    activityId,
                    data.audioPath,
                    soShowEntity,
                    chNextEntity,
                    chIEmptyAudioEntity
                )
            }

            fun makeRockAgent(): OralReadingRockAgent {
                // requireActivity throws IllegalStateException if the fragment is not attached
                // when the result agent asks for this agent.
                return OralReadingRockAgent(soProvideEntity, requireActivity())
            }

            fun makeTipsAgent(): ActivityTipsAgent {
                return ActivityTipsAgent(
                    requireActivity(), TipSentence.from(data.tips),
                    1, activityId
                )
            }
        }

        // The result agent gets the holder rather than ready-made agents, so it decides when each
        // create method runs; also() registers it with the fragment and keeps the expression's
        // value.
        OralReadingResultAgent(data, baseAgentHolder, activityConfig).also { addAgent(it) }

    }

    private fun createNextEntity(): AnimatedView {
        return AnimatedView(findView(R.id.next))
    }

    private fun createEmptyAudioEntity(): AudioPlayerEntity {
        return AudioPlayerEntity(requireContext(), lifecycle, "")
    }

    private fun createAudioPlayerEntity(): AudioPlayerEntity {
        // This cast throws ClassCastException if the audio_player view in the layout is of another
        // type.
        val innerPlayer =
            findView(R.id.audio_player) as com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
        return AudioPlayerEntity(
            requireContext(),
            lifecycle,
            data.audioPath,
            AudioPlayerWrapper(innerPlayer).let {
                // The picture view passed here is the same R.id.picture view that
                // createSentenceView casts to RoundImageView, so the player wrapper and the
                // sentence view act on one image.
                AudioPlayerViewWrapper(it, rootView.findViewById<ImageView>(R.id.picture))
            },
            activityConfig.canRedoReadQuestion
        )
    }

    private fun createRecordingEntity(): EngzoScorerPresenter {
        val recordView = RecordWaveformPresenter(
            findView(R.id.rectangle_recorder_trigger_view)
                as com.liulishuo.lingodarwin.exercise.base.ui.view.record.RectangleRecorderTriggerView,
            findView(R.id.waveform_recording) as com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView,
            null,
            recordingLayout = findView(R.id.recording_layout)
        )
        // Pairs a scorer whose raw reports are parsed by ScorerReportUtil.parseReport with an
        // AudioRecorder tied to the hosting activity.
        val scorer = RecorderLocalScorer(
            ScorerFactory.createEngzoScorer(requireContext()) { ScorerReportUtil.parseReport(it) },
            AudioRecorder(requireActivity())
        )
        return EngzoScorerPresenter(
            recordView,
            exerciseContext.soundEffectManager,
            scorer,
            EngzoScorerData(data.scorableSentence, activityConfig.autoRecord), eventHandler
        ).apply {
            // activityId is assigned after construction inside apply, so the presenter's
            // constructor runs without it.
            activityId = data.id
        }
    }

    private fun createSentenceView(): OralSentenceView {
        return OralSentenceView(
            data.picturePath,
            data.scorableSentence.text,
            requireContext(),
            findView(R.id.sentence_root),
            findView(R.id.result_text) as TextView,
            findView(R.id.picture) as RoundImageView,
            findView(R.id.score) as TextView,
            exerciseContext.soundEffectManager
        )
    }

    companion object {
        /**
         * The only shown way to get an instance with arguments set; it returns the fragment under
         * the wildcard base type, so callers lose the lesson data type.
         */
        fun create(data: OralReadingLessonData, activityConfig: ActivityConfig): BaseCCFragment<*> {
            return OralReadingFactory().also {
                it.putArguments(data, activityConfig)
            }
        }
    }

}
