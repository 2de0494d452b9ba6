/*
 * Runs the intro of a pure-text question as the same kind of animator chain as the pure-audio
 * process, but with the view's exit animator, logged as "question", as the link that leads to the
 * correct animator. Intro end starts the enter and exit animators; exit end starts the correct
 * animator, whose end plays the question audio. The enter animator has no listener and does not
 * drive the chain. Each listener passes on the inherited animatorCallback.
 */
package com.liulishuo.engzo.bell.business.bellactivity.mca

import com.liulishuo.engzo.bell.business.common.startOnDelay
import com.liulishuo.engzo.bell.business.common.AnimatorCallbackListener
import com.liulishuo.engzo.bell.business.logging.BellMcaTag

class BellMCAPureTextProcess(data: BellMCAData, question: BellMCAData.Question.PureTextQuestion, view: BellMCAView)
    : BellMCAProcess(data, question, view) {
    override val id: String = "BellMCAPureTextProcess_${data.activityId}"

    override fun prepareView() {
        view.apply {
            val haloAniamtor = createIntroAnimator()
            val firstWaveAnimator = createEnterAnimator()
            // The exit animator is the link here where the pure-audio process uses the transition
            // animator.
            val questionAnimator = createExitAnimator()
            val answerAnimator = createCorrectAnimator()
            haloAniamtor.addListener(AnimatorCallbackListener(haloAniamtor,
                    { _, _ ->
                        BellMcaTag.instance.debug("animator [halo] onEnd")
                        // Both start from the intro's end with delays of 100 ms and 400 ms, so the
                        // exit animator's delay is 300 ms longer.
                        firstWaveAnimator.startOnDelay(100L)
                        questionAnimator.startOnDelay(400L)
                    },
                    "halo",
                    animatorCallback))
            questionAnimator.addListener(AnimatorCallbackListener(questionAnimator,
                    { _, _ ->
                        BellMcaTag.instance.debug("animator [question] onEnd")
                        answerAnimator.start()
                    }, "question", animatorCallback))
            answerAnimator.addListener(AnimatorCallbackListener(answerAnimator,
                    { _, _ ->
                        BellMcaTag.instance.debug("animator [answer] onEnd")
                        // The answer animation is the last link, so its end starts the question
                        // audio.
                        playQuestionAudio()
                    }, "answer", animatorCallback))
            // Starting the intro animator last, after every listener is wired, sets off the whole
            // chain.
            haloAniamtor.start()
        }
    }
}
