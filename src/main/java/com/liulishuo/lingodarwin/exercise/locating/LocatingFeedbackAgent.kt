/*
 * Gives the shared feedback stage a name for locating exercises. All behaviour comes from
 * FeedbackAgent, typed on Int to match the option ids carried in LocatingJudgeAgent's results.
 */
package com.liulishuo.lingodarwin.exercise.locating

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.locating.view.LocatingView

internal class LocatingFeedbackAgent(
    entity: LocatingView,
    activityConfig: ActivityConfig,
    soundEffectManager: SoundEffectManager,
    chain: ChainStage?
) : FeedbackAgent<Int>(entity, activityConfig, soundEffectManager, chain) {

    override val name: String
        get() = "locating_result_feedback_agent"
}
