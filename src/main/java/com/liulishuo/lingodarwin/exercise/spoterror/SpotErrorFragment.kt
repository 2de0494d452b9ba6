/*
 * Hosts the spot-error exercise screen. It inflates fragment_spot_error and builds one
 * SpotErrorEntity over the layout and the fragment lifecycle. That single entity is shared by the
 * show, answer, feedback and rollback agents. Those agents are created on demand by an
 * AgentHolder, and only the SpotErrorOutputAgent that receives the holder is added directly.
 */
package com.liulishuo.lingodarwin.exercise.spoterror

import android.os.Bundle
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.spoterror.entity.SpotErrorEntity
import com.liulishuo.lingodarwin.exercise.spoterror.widget.SpotErrorLayout

class SpotErrorFragment : BaseCCFragment<SpotErrorData>() {

    override fun getLayoutId2(): Int = R.layout.fragment_spot_error

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.debug("SpotErrorFragment", "data: %s", data)
        ExerciseLogger.debug("SpotErrorFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        val layout = findView<SpotErrorLayout>(R.id.spot_error_layout)
        // The show, feedback and rollback agents also get agentChain as the stage to continue
        // with. The rocket agent needs only data and the host activity.
        val entity = SpotErrorEntity(data, layout, lifecycle)

        val agentHolder = object : AgentHolder {
            override fun createShowAgent() = SpotErrorShowAgent(entity, agentChain)

            override fun createAnswerAgent() = SpotErrorAnswerAgent(entity, exerciseContext.soundEffectManager)

            override fun createFeedbackAgent() = SpotErrorResultFeedbackAgent(entity, activityConfig, agentChain)

            override fun createRocketAgent() = SpotErrorRocketAgent(data, requireActivity())

            override fun createRollbackAgent() =
                    RollbackAgent(entity, activityConfig, exerciseContext.soundEffectManager, agentChain)

        }
        addAgent(SpotErrorOutputAgent(agentHolder, data, activityConfig))
    }

    companion object
}
