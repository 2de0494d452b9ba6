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

/**
 * Builds the reading screen's views and entities, then hands them to a single PresentReadingStep
 * run by the agent manager.
 */
class PresentReadingFactory : PresentFragment<PresentReadingData>(),
                              PresentMetadata {

    companion object Factory {
        fun create(data: PresentReadingData,
                   activityConfig: ActivityConfig) =
                PresentReadingFactory().apply {
                    initData(data, activityConfig)
                }
    }

    override fun initFragment(savedInstanceState: Bundle?) {
        super.initFragment(savedInstanceState)
        exerciseConfig().shouldTR = false
    }

    override fun setupContent() {
        prepareContent()
        val guideAnimation = GuideAnimation(context = requireContext(),
                data = lessonData(),
                guideRoot = requireView().findViewById(R.id.enter_layout),
                guideTextView = requireView().findViewById(R.id.title_tv),
                guideImageView = requireView().findViewById(R.id.image_iv),
                soundEffectManager = exerciseHost().soundEffectManager())
        val presentEntity = PresentReadingEntity(data = lessonData(),
                mainLayout = requireView().findViewById(R.id.main_layout),
                passageTv = requireView().findViewById(R.id.passage_tv),
                finishReadingBtn = requireView().findViewById(R.id.finish_reading_btn))
        val audioEntity = AudioPlayerEntity(context = requireContext(),
                owner = lifecycle,
                audioPath = lessonData().audioPath.orEmpty(),
                audioView = requireView().findViewById(R.id.drag_audio_view))
        audioEntity.setOnScrubListener(TimeBarSeekListener(audioEntity))
        // The control toggles by player state: IDLE starts playback, PLAYING pauses, and PAUSING
        // resumes. Any other state ignores the click.
        audioEntity.setOnControlClickListener {
            if (audioEntity.playerState == PlayerEntity.PlayerState.IDLE) {
                audioEntity.play2()
                        .subscribe(ActionSubscriber())
            } else if (audioEntity.playerState == PlayerEntity.PlayerState.PLAYING) {
                audioEntity.pauseAsync().await()
            } else if (audioEntity.playerState == PlayerEntity.PlayerState.PAUSING) {
                audioEntity.playAsync().await()
            }
        }
        // Both the setup below and the control listener above use the same audioEntity, so the
        // step and the user drive one player.
        val step = PresentReadingStep(eventPool = agentManager().eventPool(),
                guideEntity = guideAnimation,
                presentEntity = presentEntity,
                audioPath = lessonData().audioPath,
                audioEntity = audioEntity,
                showDoneHook = showDoneHook() ?: ChainStage.EMPTY.get())
        step.prepare()
        addAgent(step)
        agentManager().start()
    }

    override val titleText: String?
        get() = lessonData().audioPath

    override val layoutId: Int
        get() = R.layout.fragment_present_reading
}
