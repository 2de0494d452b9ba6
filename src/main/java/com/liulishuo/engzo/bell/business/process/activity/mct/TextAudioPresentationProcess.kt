/*
 * Runs the presentation of a multiple-choice item whose question is MCTTextAudio. On first start
 * it waits for the view's enter callback, then chains the view's animators so each one's end
 * starts the next: halo, question delayed by 100, options delayed by 200, player icon delayed by
 * 400, whose end shows the title from the audio path and posts the finish event. When started is
 * true it skips the animations and, inside couchPlayer.replayThen, shows the title and calls
 * startInterruptibly. A null animator cuts the chain at that link, so no finish event is posted
 * from this path.
 */
package com.liulishuo.engzo.bell.business.process.activity.mct

import com.liulishuo.engzo.bell.business.common.startOnDelay
import com.liulishuo.engzo.bell.business.common.replayThen
import com.liulishuo.engzo.bell.business.fragment.BellFragment
import com.liulishuo.engzo.bell.business.fragment.BellMctView
import com.liulishuo.engzo.bell.business.logging.BellMctTag
import com.liulishuo.engzo.bell.business.model.activitydata.BellMCTData
import com.liulishuo.engzo.bell.business.model.activitydata.MCTTextAudio

class TextAudioPresentationProcess(private val view: BellMctView, data: BellMCTData) : MctActivityProcess(data) {
    override val id = "BellMCTTextAudioPresentationProcess_${view.mctData.activityId}"

    /**
     * The cast runs at construction and throws ClassCastException if the question is not
     * MCTTextAudio.
     */
    private val textAudio = data.question as MCTTextAudio

    override fun onProcessStart() {
        if (started) {
            view.couchPlayer.replayThen {
                view.showTitle(textAudio.audioPath)
                startInterruptibly()
            }
        } else {
            // All listeners are attached before halo.start below, so each end callback is in place
            // before its animator can finish.
            view.onEnterEnd {
                val halo = view.enterAnimator
                val exit = view.exitAnimator
                val question = view.fadeInAnimator
                val options = view.fadeOutAnimator
                // The listeners capture these locals, so they keep using the animators read here
                // even if the view's properties change later.
                val playerIcon = view.slideAnimator
                //set listener for animations; addListener comes from BellFragment's companion
                if (halo != null) with(BellFragment) {
                    halo.addListener("halo", onStart = animatorListener, onAnimEnd = { name, _ ->
                        BellMctTag.d("animator [$name] onEnd")
                        if (question != null)
                            question.startOnDelay(100L)
                    })
                }
                if (question != null) with(BellFragment) {
                    question.addListener("question", onStart = animatorListener, onAnimEnd = { name, _ ->
                        BellMctTag.d("animator [$name] onEnd")
                        if (options != null)
                            options.startOnDelay(200L)
                    })
                }
                if (options != null) with(BellFragment) {
                    options.addListener("options", onStart = animatorListener, onAnimEnd = { name, _ ->
                        BellMctTag.d("animator [$name] onEnd")
                        if (playerIcon != null)
                            playerIcon.startOnDelay(400L)
                    })
                }
                if (playerIcon != null) with(BellFragment) {
                    playerIcon.addListener("playerIcon", onStart = animatorListener, onAnimEnd = { name, _ ->
                        BellMctTag.d("animator [$name] onEnd")
                        view.showTitle(textAudio.audioPath)
                        postFinishEvent()
                    })
                }
                halo?.start()
                // Exit runs beside the chain, delayed by 100, and has no effect on when the finish
                // event is posted.
                exit?.let {
                    it.startOnDelay(100L)
                }
            }
        }
    }
}
