/*
 * Fragment that lays out the legacy multiple-choice screen and wires its agents. setupViews wraps
 * the option view, the question audio player and the next button in entities. An anonymous
 * AgentHolder then builds one agent per slot from them, so the show, answer, rollback, feedback
 * and teacher response agents all act on the same option entity. The holder goes into
 * LegacyMCPAnswerAgent, the one agent the fragment adds. newInstance creates the fragment with its
 * data and config.
 */
package com.liulishuo.lingodarwin.exercise.legacy.mcp

import android.os.Bundle
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ActivityTipsChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent as ReadQuestionChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent as RockChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent as TeacherResponseChainAgent
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityTipsAgent
import com.liulishuo.lingodarwin.exercise.base.agent.OptionAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.legacy.mcp.agent.OptionFeedbackAgent
import com.liulishuo.lingodarwin.exercise.mcp.PictureOptionsView
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class LegacyMcpFactory : BaseCCFragment<LegacyMCPData>() {


    override fun getLayoutId2(): Int = R.layout.fragment_legacy_mcp

    /**
     * Calls the base first, then logs the data and config it exposes.
     */
    override fun initArguments(args: Bundle?) {
        super.initArguments(args)
        ExerciseLogger.debug("LegacyMCPFragment", "data: %s", data)
        ExerciseLogger.debug("LegacyMCPFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        // Both casts expect fragment_legacy_mcp to hold these view types under these ids. A
        // mismatch throws ClassCastException.
        val pictureOptionsView = findView(R.id.mcp_answer_area_entity) as PictureOptionsView
        val playerView = findView(R.id.audio_player) as PrettyCircleAudioPlayer

        val entity = PictureOptionsEntity(data, pictureOptionsView)
        // The question audio takes the config's canRedoReadQuestion flag. Its player view is
        // adapted through AudioPlayerWrapper to the AudioPlayerView2 type the entity takes.
        val questionAudio = AudioPlayerEntity(
            requireActivity(),
            lifecycle,
            data.questionAudioPath,
            AudioPlayerWrapper(playerView) as AudioPlayerView2,
            activityConfig.canRedoReadQuestion
        )

        // trAudio is null when the data has no tr audio path. The teacher response agent receives
        // both the path and this nullable player.
        val trAudio = data.trAudioPath?.let { AudioPlayerEntity(requireContext(), lifecycle, it) }
        val nextAnimated = AnimatedView(findView(R.id.next))

        // Builder names do not match the slot they fill, so go by the constructed type: rollback
        // gets RollbackAgent, feedback OptionFeedbackAgent, teacher response
        // LegacyMcpTeacherResponseAgent.
        val holder = object : AgentHolder {

            // Each create method builds a fresh agent on every call. All of them share entity,
            // questionAudio and the other objects made above, so the agents drive the same views.
            override fun createShowAgent(): ShowChainAgent = createLegacyAgent()

            override fun createReadQuestionAgent(): ReadQuestionChainAgent = createPlaybackAgent()

            override fun createAnswerAgent(): ChainAgent = createDataAgent()

            override fun createFeedbackAgent(): FeedbackChainAgent<*> = createStateAgent()

            override fun createTipsAgent(): ActivityTipsChainAgent = createSentenceAgent()

            override fun createTeacherResponseAgent(): TeacherResponseChainAgent = createRecordAgent()

            override fun createRocketAgent(): RockChainAgent = createLegacyRocketAgent()

            override fun createRollbackAgent(): RollbackChainAgent = createRollback()

            fun createPlaybackAgent() = ReadQuestionAgent(
                questionAudio, activityConfig
            )

            // The show, rollback and feedback agents also get the fragment's agentChain.
            fun createLegacyAgent() = LegacyMcpShowAgent(
                entity, questionAudio, agentChain
            )

            fun createDataAgent() = OptionAnswerAgent(
                entity, questionAudio, exerciseContext.soundEffectManager
            )

            fun createRollback() = RollbackAgent(
                entity, activityConfig, exerciseContext.soundEffectManager, agentChain
            )

            fun createStateAgent() = OptionFeedbackAgent(
                entity, activityConfig, exerciseContext.soundEffectManager, agentChain
            )

            fun createRecordAgent() = LegacyMcpTeacherResponseAgent(
                activityId, data.trAudioPath, entity,
                questionAudio, nextAnimated, trAudio
            )

            fun createLegacyRocketAgent() = LegacyMCPRocketAgent(
                data, requireActivity()
            )

            // The data's nullable tips go through TipSentence.from, with 1 and the activity id
            // passed as given.
            fun createSentenceAgent() = ActivityTipsAgent(
                requireActivity(), TipSentence.from(data.tips), 1, extraId = activityId
            )
        }

        // Only this agent is added directly. It receives the holder that builds every slot agent.
        addAgent(LegacyMCPAnswerAgent(data, holder, activityConfig))
    }

    companion object {
        /**
         * Creates the fragment and stores data and config through putArguments.
         */
        fun newInstance(data: LegacyMCPData, config: ActivityConfig): BaseCCFragment<*> =
            LegacyMcpFactory().apply { putArguments(data, config) }
    }
}
