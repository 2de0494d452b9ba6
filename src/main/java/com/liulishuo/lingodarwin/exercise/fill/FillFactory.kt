/*
 * A fragment that shows a fill-in-the-blank exercise and wires it into an agent chain. newInstance
 * stores the FillData and ActivityConfig as arguments, and initArguments logs them. setupViews
 * builds a single FillAnswerPresenter over the answer-area view. An anonymous AgentHolder then
 * builds each chain agent around that presenter, and the holder is passed to a FillAgent.
 * getAnswerWords is shared with RocketAgent to turn the data into the expected answer.
 */
package com.liulishuo.lingodarwin.exercise.fill

import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ActivityTipsChainAgent as TipsChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent as RocketChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent as TransitionChainAgent
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityTipsAgent
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ShowAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.fill.entity.FillAnswerPresenter
import com.liulishuo.lingodarwin.exercise.fill.widget.FillAnswerAreaView

class FillFactory: BaseCCFragment<FillData>() {
    companion object {
        /**
         * putArguments stores data and activityConfig in the fragment, so the base class can
         * restore them through initArguments.
         */
        fun newInstance(data: FillData, activityConfig: ActivityConfig):FillFactory {
            val fragment = FillFactory()
            fragment.putArguments(data, activityConfig)
            return fragment
        }
        /**
         * Keeps the blank words in their original order and returns only their text; for words I,
         * am(blank), a, student(blank) the result is [am, student], and with no blanks it is
         * empty.
         */
        fun getAnswerWords(data: FillData): List<String> {
            val answerWords = mutableListOf<FillAnswerAreaView.ClickAndDragInfo.Word>()
            data.info.words.forEach {
                if (it.blank) {
                    answerWords.add(it)
                }
            }
            return answerWords.map {it.text}
        }
    }

    override fun getLayoutId2()=ExerciseResources.LayoutRes2.cc_fragment_fill

    override fun initArguments(bundle: Bundle?) {
        // The two log calls come after the super call, so they print data and activityConfig after
        // the base class has handled the bundle.
        super.initArguments(bundle)
        ExerciseLogger.debug("FillFragment", "data: %s", data)
        ExerciseLogger.debug("FillFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        // requireView throws if the fragment has no view yet, so this method may run only after
        // the layout from getLayoutId2 has been inflated.
        val answerArea = requireView().findViewById<FillAnswerAreaView>(ExerciseResources.IdRes2.fill_answer_area_view)
        // This one presenter is passed to the show, answer, rollback, rocket, feedback and
        // transition agents, so they all act on the same answer area.
        val entity = FillAnswerPresenter(answerArea).apply {
            setData(data.info)
        }
        val nextView = requireView().findViewById<View>(ExerciseResources.IdRes2.next)
        val animatedView = AnimatedView(nextView)

        // When data.trAudioPath is null no player is created, and the transition agent receives
        // null for both the path and the player.
        val audioPlayerEntity = data.trAudioPath?.let {
            AudioPlayerEntity(requireContext(), lifecycle, it)
        }

        // Each create method builds a new agent on every call. The imported chain types carry
        // aliases, so the plain names ShowAgent, RollbackAgent and RocketAgent resolve to concrete
        // classes, and RocketAgent is the one in this package.
        val holder = object : AgentHolder {
            override fun createShowAgent(): ShowChainAgent {
                return showAgent()
            }
            override fun createAnswerAgent(): ChainAgent {
                return fillAnswerAgent()
            }
            override fun createFeedbackAgent(): FeedbackChainAgent<*> {
                return feedbackAgent()
            }
            override fun createTipsAgent(): TipsChainAgent {
                return tipsAgent()
            }
            override fun createTeacherResponseAgent(): TransitionChainAgent {
                return transitionAgent()
            }
            override fun createRocketAgent(): RocketChainAgent {
                return rocketAgent()
            }
            override fun createRollbackAgent(): RollbackChainAgent {
                return rollbackAgent()
            }
            private fun showAgent(): ShowAgent {
                return ShowAgent(entity, agentChain)
            }
            private fun fillAnswerAgent(): FillAnswerAgent {
                // exerciseContext.getSoundEffectManager() is read again for each agent that needs
                // it, rather than kept in a field.
                return FillAnswerAgent(entity, exerciseContext.getSoundEffectManager())
            }
            private fun rollbackAgent(): RollbackAgent {
                return RollbackAgent(entity, activityConfig, exerciseContext.getSoundEffectManager(), agentChain)
            }
            private fun rocketAgent(): RocketAgent {
                return RocketAgent(data, requireActivity(), entity)
            }
            private fun feedbackAgent(): FeedbackAgent<List<Int>> {
                return FeedbackAgent(entity, activityConfig, exerciseContext.getSoundEffectManager(), agentChain)
            }
            private fun transitionAgent(): TransitionContinueTeacherResponseAgent {
                return TransitionContinueTeacherResponseAgent(activityId, data.trAudioPath, entity, animatedView, audioPlayerEntity)
            }
            private fun tipsAgent(): ActivityTipsAgent {
                return ActivityTipsAgent(requireActivity(), data.tips, 1, activityId)
            }
        }
        // The holder creates no agents by itself; FillAgent receives it with data and
        // activityConfig and decides when each create method is called.
        addAgent(FillAgent(holder, data, activityConfig))
    }
}
