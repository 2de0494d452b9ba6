/*
 * Builds the open-speaking exercise screen and runs it as a chain of agents. setupViews wraps the
 * layout's views in stem, recorder, audio-player, answer and teacher-feedback entities, and
 * captures them in an AgentHolder whose factories build each agent. The show agent waits for the
 * stem to pause. The answer agent links a finished recording to playback and submits what the
 * answer entity emits. OpenSpeakingAgent grades and packages the answers, the feedback agent plays
 * the teacher view, and RockAgent supplies empty-audio answers. All agents share the entities
 * created in one setupViews call, so state such as the recorded file path passes between them
 * through those objects.
 */
package com.liulishuo.lingodarwin.exercise.openspeaking

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent as RockChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.Outcomes
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent as BaseRockAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.data.answerup.OpenSpeakingAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.RecordPathProvider
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.CircleRecordable
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.openspeaking.data.OpenSpeakingData
import com.liulishuo.lingodarwin.exercise.openspeaking.entity.OpenSpeakingAnswerEntity as AnswerEntity
import com.liulishuo.lingodarwin.exercise.openspeaking.entity.OpenSpeakingAudioPlayerEntity as AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.openspeaking.entity.OpenSpeakingTeacherView as FeedbackEntity
import com.liulishuo.lingodarwin.exercise.openspeaking.entity.OpenSpeakingRecorder
import com.liulishuo.lingodarwin.exercise.openspeaking.entity.OpenSpeakingStemBinder as StemEntity
import com.liulishuo.lingodarwin.exercise.openspeaking.ui.OpenSpeakingAnswerLayout
import rx.Completable

class OpenSpeakingFragment : BaseCCFragment<OpenSpeakingData>() {

    companion object {
        /**
         * Stores data and config with putArguments instead of constructor parameters, so the
         * fragment reads them back from its arguments.
         */
        fun newInstance(data: OpenSpeakingData, config: ActivityConfig): BaseCCFragment<*> {
            val fragment = OpenSpeakingFragment()
            fragment.putArguments(data, config)
            return fragment
        }
    }

    override fun getLayoutId2(): Int = R.layout.fragment_open_speaking

    override fun setupViews() {
        // Reads the data property once, so every entity below is built from the same instance.
        val data = data

        val stemEntity = StemEntity(data, findView(R.id.scroll_view))
        val answerLayout = findView(
            R.id.answer_layout
        ) as OpenSpeakingAnswerLayout
        val feedbackEntity = FeedbackEntity(
            requireContext(),
            findView(R.id.icon_circle),
            findView(R.id.submit_success_text),
            findView(R.id.tr_layout),
            findView(R.id.teacher_icon) as ImageView,
            findView(R.id.tr_tip) as TextView
        )
        val audioPlayerEntity = AudioPlayerEntity(
            requireContext(),
            lifecycle,
            answerLayout.openSpeakingAudioPlayerViewApi
        )
        val recorderEntity = OpenSpeakingRecorder(
            requireContext(),
            exerciseContext.soundEffectManager,
            RecordWaveformPresenter(
                findView(R.id.rectangle_recorder_trigger_view) as CircleRecordable,
                findView(R.id.waveform_recording) as WaveformView,
                null,
                findView(R.id.recording_layout)
            ),
            RecordPathProvider(),
            true,
            this
        )
        // Prefer the session key, fall back to the session id
        val activityId = if (sessionKey.isNullOrEmpty()) {
            // This branch is also taken when sessionKey is an empty string, not only when it is
            // null.
            sessionId
        } else {
            sessionKey
        }
        // The four lambdas are, in constructor order: start playback with auto-start, stop
        // playback, stop playback and then re-record, and forward a value to the teacher view.
        // Practice mode falls back to false when the host activity does not implement Outcomes.
        val answerEntity = AnswerEntity(
            requireContext(),
            this,
            activityId,
            answerLayout,
            {
                audioPlayerEntity.playAutoStart(true).retryByTrigger()
            },
            {
                audioPlayerEntity.stopAsync().retryByTrigger()
            },
            {
                // Playback is stopped before retryRecord is called, so the earlier take is not
                // left playing while recording restarts.
                audioPlayerEntity.stopAsync().retryByTrigger()
                recorderEntity.retryRecord()
            },
            {
                feedbackEntity.updateTeacher(it)
            },
            (activity as? Outcomes)?.isPracticeMode() ?: false
        )
        // The show and feedback agents receive agentChain as their next stage. The answer agent
        // gets the same recorder, player and answer instances that the lambdas above capture.
        val agentHolder = object : AgentHolder {
            override fun createShowAgent(): ShowChainAgent {
                return ShowAgent(stemEntity, agentChain)
            }

            override fun createAnswerAgent(): ChainAgent {
                return AnswerAgent(stemEntity, recorderEntity, audioPlayerEntity, answerEntity)
            }

            override fun createFeedbackAgent(): FeedbackChainAgent<OpenSpeakingAnswer> {
                return FeedbackAgent(feedbackEntity, activityConfig, agentChain)
            }

            override fun createRocketAgent(): RockChainAgent {
                return RockAgent(requireActivity())
            }
        }
        addAgent(OpenSpeakingAgent(agentHolder, activityConfig))
    }

    class OpenSpeakingAgent(agentHolder: AgentHolder, activityConfig: ActivityConfig) :
        BaseOutputAgent(agentHolder, activityConfig) {
        /**
         * Grades by type only. Any OpenSpeakingAnswer is Correct whatever its audio, including the
         * empty-audio answers from RockAgent, and every other Answer is Incorrect. apply logs the
         * result and returns it unchanged.
         */
        override fun evaluate(answer: Answer): AnswerResult<out Answer> {
            return if (answer is OpenSpeakingAnswer) {
                AnswerResult.Correct(answer)
            } else {
                AnswerResult.Incorrect(answer)
            }.apply {
                ExerciseLogger.log(
                    "OpenSpeakingFragment",
                    "onAnswered %s",
                    this
                )
            }
        }

        override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
            // Produces one AnswerModel per helper model, in the same order; an empty input gives
            // an empty list. The timeout flag is always copied. openSpeaking is set only when the
            // answer is an OpenSpeakingAnswer and otherwise keeps whatever AnswerModel.create
            // gives it.
            val data = outputHelperModels.map {
                val answer = AnswerModel.create(it.answer.isTimeOut)
                if (it.answer is OpenSpeakingAnswer) {
                    // The explicit cast stays despite the is-check because the compiler does not
                    // smart-cast this property read.
                    answer.openSpeaking = it.answer as OpenSpeakingAnswer
                }
                answer
            }
            ExerciseLogger.log(
                "OpenSpeakingFragment", "prepareOutput: $data outputHelperModels:$outputHelperModels"
            )
            return data
        }
    }

    class ShowAgent(
        private val stemEntity: PlaybackSignals,
        private val nextAgent: ChainStage?
    ) : ShowChainAgent() {
        override val name: String = "open_speaking_show_agent"

        /**
         * The show stage completes only after the stem's pause signal finishes. runShowCompletion
         * sits in doOnCompleted, so it does not run if that signal errors.
         */
        override fun startShow() {
            stemEntity
                .observePause()
                .toCompletable()
                .doOnCompleted {
                    runShowCompletion()
                }.retryByTrigger()
        }

        /**
         * Returns the stage handed in from agentChain, so the chain continues there after the
         * show.
         */
        override fun createShowChain(): ChainStage? {
            return nextAgent
        }
    }

    class AnswerAgent(
        private val stemEntity: StemEntity,
        private val recorderEntity: OpenSpeakingRecorder,
        private val audioPlayerEntity: AudioPlayerEntity,
        private val answerEntity: AnswerEntity
    ) : ChainAgent() {
        /**
         * Callbacks are registered at construction, before any answer starts. When a recording
         * finishes, the file goes to the player and the recorder's opus path goes to the answer
         * entity. Then the player pause and the answer entity's loading state run in parallel
         * through merge.
         */
        init {
            recorderEntity.setOnRecordComplete {
                audioPlayerEntity.loadRecording(it)
                answerEntity.audioFilePath = recorderEntity.opusPath
                Completable.merge(
                    audioPlayerEntity.observePause().toCompletable(),
                    answerEntity.observeLoading().toCompletable()
                ).retryByTrigger()
            }
            // Each value the answer entity emits is submitted as this agent's answer, which then
            // passes through OpenSpeakingAgent.evaluate.
            answerEntity.subscribe {
                this.submitAnswer(it)
            }
        }

        /**
         * If the screen pauses mid-recording, the answer and recorder entities are both set to
         * empty in parallel, and that take is not kept. Playback is stopped on every pause,
         * recording or not.
         */
        override fun onPause() {
            super.onPause()
            if (recorderEntity.isRecording) {
                Completable.merge(
                    answerEntity.observeEmpty().toCompletable(),
                    recorderEntity.observeEmpty().toCompletable()
                ).retryByTrigger()
            }
            audioPlayerEntity.stopAsync().retryByTrigger()
        }

        /**
         * Uses concat rather than merge, so the answer entity is emptied before the recorder
         * enters its loading state. This runs only when the recorder still reports that it is
         * recording.
         */
        override fun onResume() {
            super.onResume()
            if (recorderEntity.isRecording) {
                Completable.concat(
                    answerEntity.observeEmpty().toCompletable(),
                    recorderEntity.observeLoading().toCompletable()
                ).retryByTrigger()
            }
        }

        override val name: String = "open_speaking_answer_agent"

        /**
         * Starting an answer only puts the recorder into its loading state. Errors are logged by
         * subscribeWithLog rather than retried.
         */
        override fun onAnswerStart() {
            recorderEntity
                .observeLoading()
                .subscribeWithLog()
        }

        /**
         * On stop, the stem resumes while the recorder and answer entity are emptied, all three in
         * parallel. Their completion is observed on the main scheduler.
         */
        override fun onAnswerStop() {
            Completable.merge(
                stemEntity.observeResume().toCompletable(),
                recorderEntity.observeEmpty().toCompletable(),
                answerEntity.observeEmpty().toCompletable()
            ).observeOn(DWSchedulers.main())
                .retryByTrigger()
        }
    }

    /**
     * Passes the retry, answered and coin counts from ActivityConfig straight to ExerciseAgent.
     */
    class FeedbackAgent(
        private val feedbackEntity: FeedbackEntity,
        activityConfig: ActivityConfig,
        private val nextAgent: ChainStage?
    ) : ExerciseAgent<OpenSpeakingAnswer>(
        activityConfig.retryCount, activityConfig.answeredCount, activityConfig.coinCount
    ) {
        override val name: String = "open_speaking_feedback_agent"

        override fun onAnswerStarted() {
            super.onAnswerStarted()
            // Incorrect results finish feedback at once, with no teacher animation. With the
            // evaluate above, a Correct result wraps an OpenSpeakingAnswer, which the cast below
            // relies on.
            if (result is AnswerResult.Incorrect<*>) {
                finishFeedback()
                return
            }
            feedbackEntity
                .observeEnter(result.value as OpenSpeakingAnswer)
                .toCompletable()
                .subscribe(object : ActionSubscriber() {
                    override fun onCompleted() {
                        super.onCompleted()
                        finishFeedback()
                    }
                })
        }

        override fun createChainAgent(): ChainStage? {
            return nextAgent
        }
    }

    /**
     * The default and alternate answers are identical empty-audio answers, which evaluate still
     * grades as Correct.
     */
    class RockAgent(activity: Activity) : BaseRockAgent(activity) {
        override val name: String = "OpenSpeakingRockAgent"

        override fun getDefaultAnswer(): Answer {
            return OpenSpeakingAnswer(AudioStorage.empty())
        }

        override fun getAlternateAnswer(): Answer {
            return OpenSpeakingAnswer(AudioStorage.empty())
        }

        override fun onRocketStart() {
            // Nothing extra to do for open speaking
        }
    }
}
