/*
 * Drives one text-teaching page as an agent. On begin it wires back and forward navigation, shows
 * arrows for a one-step range, and then runs a chain that shows the content, runs the done hook
 * and then shows the coins guide. In the third rocket mode it ends at once with no data and sets
 * nothing up. Both end and terminate disable the arrows after their base call, and leaving through
 * either arrow cancels the chain first.
 */
package com.liulishuo.lingodarwin.exercise.present.textteaching

import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.task.TaskManager
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.config.RocketMode
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.oneCompleted
import com.liulishuo.lingodarwin.exercise.present.ExercisePlayerPresenter
import com.liulishuo.lingodarwin.exercise.present.PresentAgent
import com.liulishuo.lingodarwin.exercise.present.PresentCallback

import rx.Completable

internal class PresentTextTeachingPresenter(
    eventPool: TaskManager,
    private val operateAreaEntity: ExercisePlayerPresenter,
    private val presentTextTeachingPlayerEntity: PresentTextTeachingView,
    private val config: ActivityConfig,
    private val presentGuideEntity: PresentCallback,
    private val showDoneHook: ChainStage
) : PresentAgent(eventPool) {

    override val name = "PresentTextTeaching"

    /**
     * Navigation range around the current index 0: with showNext and showPrev both set it is
     * -1..1, with neither it is 0..0; updateArrowVisibility and the guide receive these bounds.
     */
    private var maxIndex = if (config.showNext) 1 else 0
    private var minIndex = if (config.showPrev) -1 else 0

    override fun begin() {
        super.begin()
        if (RocketMode.isRocketMode3(DWApplicationContext.getApp())) {
            // Skips the page entirely: no listener, arrows or content are set up.
            end(ArrayList())
        } else {
            operateAreaEntity.setNavigationListener(object : ExercisePlayerPresenter.NavigationListener {
                // The guide callback runs before cancelling, so it still sees the active state;
                // navigation is then reset by terminate.
                override fun onBackClick() {
                    presentGuideEntity.onBackClick()
                    unsubscribeAll()
                    terminate(ArrayList())
                }

                override fun onForwardClick() {
                    // Forward sets the guide's present state with index 0 and maxIndex before the
                    // chain is cancelled, and then ends normally, whereas back terminates.
                    presentGuideEntity.setPresentEnabled(config.showEndPresentBtn, 0, maxIndex)
                    unsubscribeAll()
                    end(emptyList())
                }

            })
            operateAreaEntity.updateArrowVisibility(0, minIndex, maxIndex,
                lastIsEnd = config.showEndPresentBtn)
            // In PresentTextTeachingView this inflates the list and completes at once, so the
            // chain moves on as soon as the content is shown.
            val onPause = presentTextTeachingPlayerEntity.observePause().toCompletable()

            val onEnd = onPause.oneCompleted()
                .andThen(showDoneHook.start().oneCompleted())
                .andThen(presentGuideEntity.showCoinsPresent(0, minIndex, maxIndex, config.showEndPresentBtn))
                .doOnUnsubscribe {
                    // Wait until all guides are hidden.
                    Completable.merge(presentGuideEntity.playHideAnimation(), presentGuideEntity.playResultAnimation(), presentGuideEntity.playScoreAnimation())
                        .await()
                }
            onEnd.retryByTrigger()
        }
    }

    override fun terminate(data: List<Any>) {
        super.terminate(data)
        // Both terminate and end disable the arrows only after the base class has handled the
        // call.
        operateAreaEntity.disableArrows()
    }

    override fun end(data: List<Any>) {
        super.end(data)
        operateAreaEntity.disableArrows()
    }

    override fun onInterrupt() {
    }
}
