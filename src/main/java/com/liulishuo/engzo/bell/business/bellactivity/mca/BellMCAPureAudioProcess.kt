/*
 * Runs the intro of a pure-audio question as a chain of view animators, where each link starts the
 * next from its end listener and the last link starts the question audio. The intro animator's end
 * starts both the enter and transition animators, the transition's end starts the correct
 * animator, and that one's end calls playQuestionAudio. The enter animator gets no listener, so
 * its end moves nothing along. Every listener also gets the inherited animatorCallback and a name
 * used in its debug log.
 */
package com.liulishuo.engzo.bell.business.bellactivity.mca

import com.liulishuo.engzo.bell.business.common.startOnDelay
import com.liulishuo.engzo.bell.business.common.AnimatorCallbackListener
import com.liulishuo.engzo.bell.business.logging.BellMcaTag

class BellMCAPureAudioProcess(data: BellMCAData, pureAudioQuestion: BellMCAData.Question.PureAudioQuestion, view: BellMCAView)
    : BellMCAProcess(data, pureAudioQuestion, view) {
    override val id: String = "BellMCAPureAudioProcess_${data.activityId}"

    override fun prepareView() {
        view.apply {
            val haloAniamtor = createIntroAnimator()
            val firstWaveAnimator = createEnterAnimator()
            val playAnimator = createTransitionAnimator()
            val answerAnimator = createCorrectAnimator()
            // All listeners are attached before the intro animator starts, so no end event in the
            // chain goes unheard.
            haloAniamtor.addListener(AnimatorCallbackListener(haloAniamtor,
                    { _, _ ->
                        BellMcaTag.instance.debug("animator [halo] onEnd")
                        // Both delays are counted from the same intro end: 100 ms and 400 ms, so
                        // the transition's delay is 300 ms longer than the enter animator's.
                        firstWaveAnimator.startOnDelay(100L)
                        playAnimator.startOnDelay(400L)
                    },
                    "halo",
                    animatorCallback))
            playAnimator.addListener(AnimatorCallbackListener(playAnimator,
                    { _, _ ->
                        BellMcaTag.instance.debug("animator [play icon] onEnd")
                        answerAnimator.start()
                    }, "play icon", animatorCallback))
            answerAnimator.addListener(AnimatorCallbackListener(answerAnimator,
                    { _, _ ->
                        BellMcaTag.instance.debug("animator [answer] onEnd")
                        // The answer animation is the last link, so its end starts the question
                        // audio.
                        playQuestionAudio()
                    }, "answer", animatorCallback))
            haloAniamtor.start()
        }
    }
}
