/*
 * Runs a chain of five animators from the view, where each stage starts from the end callback of
 * an earlier stage and the last stage plays the question audio. prepareView creates every
 * animator, attaches end listeners that wrap small handler objects, and only then starts the halo
 * animator, so all listeners are in place before any animation can end. Each handler is a
 * function-typed class that holds the animator or animators it must start next. Each listener also
 * receives the inherited animatorCallback.
 */
package com.liulishuo.engzo.bell.business.bellactivity.mca

import com.liulishuo.engzo.bell.business.common.startOnDelay
import android.animation.Animator
import com.liulishuo.engzo.bell.business.common.AnimatorCallbackListener
import com.liulishuo.engzo.bell.business.logging.BellMcaTag

/**
 * Text-and-audio question chain: halo, then halo ring and question, then play icon, then answers,
 * then the question audio.
 */
class BellMCATextAudioProcess(data: BellMCAData, textAudioQuestion: BellMCAData.Question.TextAudioQuestion, view: BellMCAView) : BellMCAProcess(data, textAudioQuestion, view) {
    /**
     * The id is built once at construction from a fixed prefix and data.activityId, so it stays
     * the same for the life of the process.
     */
    private val processId: String = "BellMCATextAudioProcess_" + data.activityId
    override val id: String
        get() = processId

    override fun prepareView() {
        val haloAnimator = view.createIntroAnimator()
        val haloRingAnimator = view.createEnterAnimator()
        // The factory names differ from the roles here: the exit animator serves as the question
        // stage and the correct animator as the answer stage, and the local names give the order
        // that is used.
        val questionAnimator = view.createExitAnimator()
        val playIconAnimator = view.createTransitionAnimator()
        val answerAnimator = view.createCorrectAnimator()

        // halo end
        haloAnimator.addListener(AnimatorCallbackListener(haloAnimator, HaloEndHandler(haloRingAnimator, questionAnimator), "halo", animatorCallback))
        // question end
        questionAnimator.addListener(AnimatorCallbackListener(questionAnimator, QuestionEndHandler(playIconAnimator), "question", animatorCallback))
        // play icon end
        playIconAnimator.addListener(AnimatorCallbackListener(playIconAnimator, PlayIconEndHandler(answerAnimator), "play icon", animatorCallback))
        // answer end
        answerAnimator.addListener(AnimatorCallbackListener(answerAnimator, { name, _ ->
            BellMcaTag.instance.debug("animator [$name] onEnd")
            // Only the answer animation's end, the last of the sequence, starts the question audio.
            playQuestionAudio()
        }, "answer", animatorCallback))

        haloAnimator.start()
    }

    /**
     * When the halo ends, two animators start on staggered delays: the ring after 100 ms and the
     * question after 400 ms. Only the question animator has a listener, so the ring's end never
     * moves the chain forward.
     */
    class HaloEndHandler(private val haloRingAnimator: Animator, private val questionAnimator: Animator) : (String, Animator) -> Unit {
        override fun invoke(name: String, anim: Animator) {
            BellMcaTag.instance.debug("animator [$name] onEnd")
            haloRingAnimator.startOnDelay(100)
            questionAnimator.startOnDelay(400)
        }
    }

    class QuestionEndHandler(private val playIconAnimator: Animator) : (String, Animator) -> Unit {
        override fun invoke(name: String, anim: Animator) {
            BellMcaTag.instance.debug("animator [$name] onEnd")
            playIconAnimator.start()
        }
    }

    /**
     * The play icon's end starts the answer animator at once, with no delay, which leads to the
     * question audio.
     */
    class PlayIconEndHandler(private val answerAnimator: Animator) : (String, Animator) -> Unit {
        override fun invoke(name: String, anim: Animator) {
            BellMcaTag.instance.debug("animator [$name] onEnd")
            answerAnimator.start()
        }
    }
}
