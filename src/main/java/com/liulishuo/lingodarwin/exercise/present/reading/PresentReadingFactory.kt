/*
 * Builds the reading presentation screen and wires its parts into one agent. The companion's
 * create makes the fragment with its arguments. setupViews builds a guide animation, a passage
 * entity and an audio player entity from views in the inflated layout, then hands them to a
 * PresentReadingStep. That step becomes the fragment's agent, and it runs once agentCenter is
 * started. From there, control moves from the guide overlay to the passage and then to audio
 * setup. The title comes from the data, while the hint and subtitle come from the PresentMetadata
 * defaults.
 */
package com.liulishuo.lingodarwin.exercise.present.reading

import android.os.Bundle
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.entity.PlayerEntity
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TimeBarSeekListener
import com.liulishuo.lingodarwin.exercise.present.PresentFragment
import com.liulishuo.lingodarwin.exercise.present.PresentMetadata
import com.liulishuo.lingodarwin.exercise.present.reading.entity.GuideAnimation
import com.liulishuo.lingodarwin.exercise.present.reading.entity.PresentReadingEntity

class PresentReadingFactory : PresentFragment<PresentReadingData>(),
                              PresentMetadata {

    companion object Factory {
        /**
         * Returns a new instance with its data and config already put into arguments through
         * putArguments.
         */
        fun create(data: PresentReadingData,
                   activityConfig: ActivityConfig) =
                PresentReadingFactory().apply {
                    putArguments(data, activityConfig)
                }
    }

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        // This is set after the superclass call, so the screen ends up with shouldTR false
        // whatever that call assigns.
        activityConfig.shouldTR = false
    }

    override fun setupViews() {
        // Stops any running agents before the new step below is created and started.
        stopAgents()
        val guideAnimation = GuideAnimation(context = requireContext(),
                data = data,
                guideRoot = rootView.findViewById(R.id.enter_layout),
                guideTextView = rootView.findViewById(R.id.title_tv),
                guideImageView = rootView.findViewById(R.id.image_iv),
                soundEffectManager = exerciseContext.soundEffectManager)
        val presentEntity = PresentReadingEntity(data = data,
                mainLayout = rootView.findViewById(R.id.main_layout),
                passageTv = rootView.findViewById(R.id.passage_tv),
                finishReadingBtn = rootView.findViewById(R.id.finish_reading_btn))
        val audioEntity = AudioPlayerEntity(context = requireContext(),
                lifecycle = lifecycle,
                url = data.audioPath.orEmpty(),
                audioPlayer = rootView.findViewById(R.id.drag_audio_view))
        audioEntity.setOnScrubListener(TimeBarSeekListener(audioEntity))
        // The control button acts on the player state: IDLE starts playback, PLAYING pauses and
        // PAUSING resumes. Any other state is ignored.
        audioEntity.setOnControlClickListener {
            if (audioEntity.getPlayerState() == PlayerEntity.PlayerState.IDLE) {
                audioEntity.play2()
                        .subscribe(ActionSubscriber())
            } else if (audioEntity.getPlayerState() == PlayerEntity.PlayerState.PLAYING) {
                audioEntity.pauseAsync().await()
            } else if (audioEntity.getPlayerState() == PlayerEntity.PlayerState.PAUSING) {
                audioEntity.playAsync().await()
            }
        }
        // The entities are shared between this listener and the step, so the step's setup and the
        // user's control clicks act on the same player.
        val step = PresentReadingStep(eventPool = agentCenter.eventPool,
                guideEntity = guideAnimation,
                presentEntity = presentEntity,
                audioPath = data.audioPath,
                audioEntity = audioEntity,
                showDoneHook = agentChain ?: ChainStage.create())
        // Events are registered before the step is assigned as the agent and agentCenter is
        // started.
        step.registerEvents()
        agent = step
        agentCenter.start()
    }

    override fun getTitleText() = data.title

    override fun getHintText() = PresentMetadata.Defaults.getHintText(this)

    override fun getSubtitleText() = PresentMetadata.Defaults.getSubtitleText(this)

    override fun getLayoutId2() = R.layout.fragment_present_reading
}
