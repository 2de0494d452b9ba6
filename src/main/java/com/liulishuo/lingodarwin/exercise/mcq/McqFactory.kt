/*
 * Builds the multiple-choice exercise screen. The companion creates the fragment with its data and
 * config, and the layout is chosen from which question parts are present. setupViews wraps each
 * view in an entity, and the same entity instances are handed to every agent the holder creates,
 * so showing, answering, feedback, teacher response, rocket and rollback all drive the same views.
 * onGetTrOffset is passed as a callback to the options entity and the question animator, and it
 * reads view heights only when they call it.
 */
package com.liulishuo.lingodarwin.exercise.mcq

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityTipsAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.OptionsEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PassageButtonEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PictureEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TextEntity
import com.liulishuo.lingodarwin.exercise.base.entity.view.TextOptionsGroupLayout
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.mcq.entity.QuestionCenterAnimator
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class McqFactory : BaseCCFragment<McqData>() {

    companion object Factory {
        /**
         * Data and config travel as fragment arguments rather than constructor parameters, and
         * they are read back when initArguments runs.
         */
        fun create(data: McqData, activityConfig: ActivityConfig): BaseCCFragment<*> {
            return McqFactory().apply {
                putArguments(data, activityConfig)
            }
        }
    }

    /**
     * The top-audio layout is chosen only when question text, question audio and pictures are all
     * non-empty, and a null questionText counts as empty. For example, text with audio but no
     * pictures falls back to fragment_mcq.
     */
    override fun getLayoutId2(): Int {
        val sentenceEmpty = data.questionText?.isEmpty() ?: true
        if (!sentenceEmpty && !data.questionAudio.isNullOrEmpty() && !data.pictures.isNullOrEmpty()) {
            return ExerciseResources.LayoutRes2.fragment_mcq_top_audio
        }
        return ExerciseResources.LayoutRes2.fragment_mcq
    }

    override fun initArguments(bundle: Bundle?) {
        // The base call runs before the logging that reads data and activityConfig.
        super.initArguments(bundle)
        ExerciseLogger.debug("McqFragment", "data: %s", data)
        ExerciseLogger.debug("McqFragment", "config: %s", activityConfig)
    }

    /**
     * Every entity is built once here and shared by reference across the agents below. Entities
     * for absent content still receive their views, except the question audio entity, which is
     * null when questionAudio is null.
     */
    override fun setupViews() {
        val context = requireContext()
        // 画面
        val picturePresenterEntity =
            PictureEntity(
                data.pictures.orEmpty(),
                findView(ExerciseResources.IdRes2.picture_group_layout)
            )
        // 句子
        val sentencePresenterEntity = TextEntity(
            data.questionText,
            findView(ExerciseResources.IdRes2.sentence_subject_tv)
        )
        // 文字选项
        val textOptionsEntity = OptionsEntity(
            data.options,
            findView(ExerciseResources.IdRes2.text_options_layout),
            findView(ExerciseResources.IdRes2.center_line),
            this::onGetTrOffset
        )
        // passage 按钮
        val passagePresenterEntity =
            PassageButtonEntity(
                data.passage,
                findView(ExerciseResources.IdRes2.view_passage_btn)
            )
        // 音频
        val audioPresenterEntity = data.questionAudio?.let { audioUrl ->
            findView<PrettyCircleAudioPlayer>(ExerciseResources.IdRes2.audio_player)
                .apply {
                    // The player is made visible for any non-null questionAudio. The larger 96
                    // size applies only when there are neither pictures nor question text.
                    setVisibility(View.VISIBLE)
                    if (data.pictures.isNullOrEmpty()) {
                        if (data.questionText.isNullOrEmpty()) {
                            // 只有音频的场景
                            setSize(PrettyCircleAudioPlayer.Size.SIZE_96)
                        }
                    }
                }
                .let {
                    // canRedoReadQuestion is passed only to the question audio entity, and the
                    // teacher-response audio entity below is built without it.
                    AudioPlayerEntity(
                        context,
                        lifecycle,
                        audioUrl,
                        AudioPlayerWrapper(it),
                        activityConfig.canRedoReadQuestion
                    )
                }
        }
        // 题干上滑
        val questionEntity = QuestionCenterAnimator(
            findView(ExerciseResources.IdRes2.mcq_question_layout),
            findView(ExerciseResources.IdRes2.center_line),
            this::onGetTrOffset
        )
        val nextView = AnimatedView(findView(ExerciseResources.IdRes2.next))
        // This is null when trAudio is null. Both this entity and the raw trAudio string go to the
        // teacher response agent.
        val trAudioEntity = data.trAudio?.let { AudioPlayerEntity(context, lifecycle, it) }

        // 创建 agent holder
        val agentHolder = object : AgentHolder {
            override fun createShowAgent(): McqShowAgent {
                return McqShowAgent(
                    picturePresenterEntity,
                    sentencePresenterEntity,
                    textOptionsEntity,
                    audioPresenterEntity,
                    passagePresenterEntity,
                    agentChain
                )
            }

            override fun createReadQuestionAgent(): ReadQuestionAgent {
                return ReadQuestionAgent(
                    audioPresenterEntity,
                    activityConfig
                )
            }

            override fun createAnswerAgent(): McqAnswerAgent {
                return McqAnswerAgent(
                    textOptionsEntity,
                    exerciseContext.soundEffectManager
                )
            }

            override fun createFeedbackAgent(): McqFeedbackAgent {
                return McqFeedbackAgent(
                    textOptionsEntity,
                    audioPresenterEntity,
                    passagePresenterEntity,
                    activityConfig,
                    exerciseContext.soundEffectManager,
                    agentChain
                )
            }

            override fun createTipsAgent(): ActivityTipsAgent {
                return ActivityTipsAgent(
                    requireActivity(),
                    TipSentence.from(data.tips),
                    1,
                    activityId
                )
            }

            override fun createTeacherResponseAgent(): McqTeacherResponseAgent {
                return McqTeacherResponseAgent(
                    activityId,
                    data.trAudio,
                    textOptionsEntity,
                    audioPresenterEntity,
                    questionEntity,
                    passagePresenterEntity,
                    nextView,
                    trAudioEntity,
                    data
                )
            }

            // The rocket agent shares the options entity, so its highlight acts on the same
            // options the learner sees.
            override fun createRocketAgent(): McqRockAgent {
                return McqRockAgent(data, textOptionsEntity, requireActivity())
            }

            override fun createRollbackAgent(): RollbackAgent {
                return RollbackAgent(
                    textOptionsEntity,
                    activityConfig,
                    exerciseContext.soundEffectManager,
                    agentChain
                )
            }
        }

        // Only this agent is added here; the other agents are reached through agentHolder.
        val mcqQuestionAgent = McqQuestionAgent(data, agentHolder, activityConfig)
        addAgent(mcqQuestionAgent)
    }

    /**
     * Returns half the question layout height minus the average option height, which is the
     * options group height divided by the option count. For example, a 400 px question layout and
     * three options in a 300 px group give 200 - 100 = 100. Heights are read at call time, so
     * views that have not been laid out report 0.
     */
    private fun onGetTrOffset(): Int {
        // 近似值
        val invisibleLayoutTop =
            (findView(ExerciseResources.IdRes2.mcq_question_layout) as LinearLayout).height / 2
        val optionLayoutTop =
            (findView(ExerciseResources.IdRes2.text_options_layout) as TextOptionsGroupLayout).height / data.options.size
        return invisibleLayoutTop - optionLayoutTop
    }
}
