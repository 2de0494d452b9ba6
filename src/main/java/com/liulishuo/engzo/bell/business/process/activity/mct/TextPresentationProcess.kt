/*
 * Runs the text-only presentation with three linked animators: on first start, after the view's
 * enter callback, halo's end starts question delayed by 100, question's end starts options delayed
 * by 200, and options' end posts the finish event, while exit starts on its own delayed by 100.
 * When started is true it only calls startInterruptibly inside couchPlayer.replayThen and shows no
 * title. A null animator cuts the chain at that link.
 */
package com.liulishuo.engzo.bell.business.process.activity.mct

import com.liulishuo.engzo.bell.business.common.startOnDelay
import com.liulishuo.engzo.bell.business.common.replayThen
import com.liulishuo.engzo.bell.business.fragment.BellFragment
import com.liulishuo.engzo.bell.business.fragment.BellMctView
import com.liulishuo.engzo.bell.business.logging.BellMctTag
import com.liulishuo.engzo.bell.business.model.activitydata.BellMCTData

class TextPresentationProcess(private val view: BellMctView, data: BellMCTData) : MctActivityProcess(data) {
    override val id = "BellMCTTextPresentationProcess_${view.mctData.activityId}"

    override fun onProcessStart() {
        if (started) {
            view.couchPlayer.replayThen {
                startInterruptibly()
            }
        } else {
            view.onEnterEnd {
                val halo = view.enterAnimator
                val question = view.fadeInAnimator
                val options = view.fadeOutAnimator
                // Exit is started only at the end, outside the listener chain, so its timing does
                // not change when finish is posted.
                val exit = view.exitAnimator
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
                        postFinishEvent()
                    })
                }
                halo?.start()
                exit?.let {
                    it.startOnDelay(100L)
                }
            }
        }
    }
}
