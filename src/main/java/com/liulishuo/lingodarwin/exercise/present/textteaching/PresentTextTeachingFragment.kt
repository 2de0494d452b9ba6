/*
 * Hosts a text-teaching exercise page: newInstance stores the data and activity config as
 * arguments, and setupViews wires the screen once the operate area has been posted. The setup
 * builds a player presenter with recording finished and playback off, and picks either a guide
 * view or an empty callback. It passes both, together with a PresentTextTeachingView over the
 * content view, to a PresentTextTeachingPresenter. That presenter has its events registered,
 * becomes the fragment's agent, and only then is the agent center started.
 */
package com.liulishuo.lingodarwin.exercise.present.textteaching

import android.os.Bundle
import android.view.ViewGroup

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.present.EmptyPresentCallback
import com.liulishuo.lingodarwin.exercise.present.ExercisePlayerPresenter
import com.liulishuo.lingodarwin.exercise.present.PresentCallback
import com.liulishuo.lingodarwin.exercise.present.PresentFragment
import com.liulishuo.lingodarwin.exercise.present.PresentGuideView
import com.liulishuo.lingodarwin.exercise.present.PresentMetadata

internal class PresentTextTeachingFragment : PresentFragment<PresentTextTeachingData>(),
    PresentMetadata {

    override fun initArguments(arguments: Bundle?) {
        super.initArguments(arguments)
        ExerciseLogger.log("PresentTextTeachingFragment", "data:$data")
    }

    override fun getLayoutId2() = R.layout.fragment_present

    override fun setupViews() {
        // Agents are stopped before the posted block installs a new presenter as agent.
        stopAgents()
        val context = requireContext()
        val operateAreaLayout = rootView.findViewById<ViewGroup>(R.id.operate_area)
        // Deferred to the operate area's message queue, so the player presenter, guide view and
        // content view are created on the UI thread after the current pass.
        operateAreaLayout.post {
            val operateAreaEntity = ExercisePlayerPresenter(rootView).apply {
                finishRecording()
                setPlayerEnabled(false)
            }
            // With noNeedPresentGuide set, an empty callback stands in for the guide, so no guide
            // view is added to the operate area.
            val guide: PresentCallback = if (activityConfig.noNeedPresentGuide) {
                EmptyPresentCallback()
            } else {
                PresentGuideView(context, operateAreaLayout)
            }
            // When no agentChain was supplied, a fresh ChainStage is used, so the presenter always
            // receives a non-null done hook.
            val presenter = PresentTextTeachingPresenter(
                agentCenter.eventPool, operateAreaEntity,
                PresentTextTeachingView(context, data,
                    rootView.findViewById(R.id.content_view)), activityConfig,
                guide, agentChain ?: ChainStage.create()).apply {
                registerEvents()
            }
            // The presenter is assigned as agent after registerEvents and before
            // agentCenter.start, keeping that order.
            agent = presenter
            agentCenter.start()
        }
    }

    override fun getHintText() = PresentMetadata.Defaults.getHintText(this)

    override fun getSubtitleText() = PresentMetadata.Defaults.getSubtitleText(this)

    override fun getTitleText() = PresentMetadata.Defaults.getTitleText(this)

    companion object {
        fun newInstance(
            data: PresentTextTeachingData,
            activityConfig: ActivityConfig
        ): BaseCCFragment<*> {
            return PresentTextTeachingFragment().apply {
                putArguments(data, activityConfig)
            }
        }
    }
}
