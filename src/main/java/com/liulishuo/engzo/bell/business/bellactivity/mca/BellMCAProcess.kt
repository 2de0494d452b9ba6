/*
 * Runs a multiple-choice question activity. On the first start it binds option clicks and, once
 * the view has loaded, lets the subclass prepare it; on later starts it replays the question audio
 * with interaction disabled. Choosing an option resets the other options and starts a delayed
 * animator that ends in startInterruptibly. The animator is handed to animatorCallback, which
 * stores it so that pause, resume and finish can act on it. Question audio, if any, plays first;
 * every option's audio then plays in order.
 */
package com.liulishuo.engzo.bell.business.bellactivity.mca

import com.liulishuo.engzo.bell.business.common.NO_OP_CALLBACK
import android.animation.Animator
import com.liulishuo.engzo.bell.business.common.AnimatorCallbackListener
import com.liulishuo.engzo.bell.business.common.playDiscontinuitySources
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.logging.BellMcaTag
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.lingodarwin.center.media.MediaSourceProvider
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

abstract class BellMCAProcess(
    private val data: BellMCAData,
    private val question: BellMCAData.Question,
    val view: BellMCAView
) : ActivityProcess<BellMCAData>(data) {

    /**
     * Holds the last animator given to animatorCallback, with its label. Only the latest one is
     * kept, and onFinish clears it.
     */
    private var pendingAnimator: Pair<String, Animator>? = null

    val animatorCallback: (String, Animator) -> Unit = { text, animator ->
        BellMcaTag.instance.d("animator [$text] onStart")
        pendingAnimator = text to animator
    }

    /**
     * Set only after the view has loaded and prepareView has run. Until then, startActivity
     * rebinds the click handlers.
     */
    private var answered = false

    /**
     * The chosen option keeps its state while every other option is reset.
     */
    private val onOptionSelected: (BellMCAFragment.BellMCAOption) -> Unit = { selected ->
        view.linkingItems.asSequence().filter { it != selected }.forEach { it.reset() }

        view.createDelayedAnimator {
            startInterruptibly()
        }.apply {
            addListener(
                AnimatorCallbackListener(
                    this,
                    NO_OP_CALLBACK,
                    "submit",
                    animatorCallback
                )
            )
            start()
        }
    }

    override fun startActivity() {
        // On a later start, the options are not rebound. Playback resumes and the audio sequence
        // restarts.
        if (answered) {
            view.resumePlayback()
            view.disableInteraction()
            playQuestionAudio()
        } else {
            for (item in view.linkingItems) {
                item.onClickCallback = onOptionSelected
            }
            view.runOnLoaded {
                prepareView()
                answered = true
            }
        }

    }

    fun playQuestionAudio() {
        // Only these two question kinds carry audio; any other kind skips straight to the option
        // audios.
        val audio = when (question) {
            is BellMCAData.Question.PureAudioQuestion -> question.audio
            is BellMCAData.Question.TextAudioQuestion -> question.audio
            else -> null
        }

        // Both null and an empty path mean there is no question audio.
        if (audio.isNullOrEmpty()) {
            playAllAudios()
        } else {
            view.linkingItems.forEach { it.disableClick() }
            view.couchPlayer.setTag(audio)
            view.couchPlayer.playSingleMedia(
                PathPlayableSource(audio),
                onFinished = { completed ->
                    if (completed) {
                        // An interrupted or failed playback does not go on to the option audios.
                        playAllAudios()
                    }

                }
            )
        }
    }

    override fun onPause() {
        super.onPause()
        pendingAnimator?.let { (tag, animator) ->
            animator.pause()
            BellMcaTag.instance.d("animator [$tag] pause")
        }
    }

    override fun onResume() {
        super.onResume()
        pendingAnimator?.let { (tag, animator) ->
            if (animator.isPaused) {
                animator.resume()
                BellMcaTag.instance.d("animator [$tag] resume")
            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        pendingAnimator?.let { (tag, animator) ->
            if (animator.isRunning) {
                animator.cancel()
                BellMcaTag.instance.d("animator [$tag] cancel")
            }
            // Cleared even if the animator was not running, so later lifecycle calls do nothing.
            pendingAnimator = null
        }
    }

    abstract fun prepareView()

    private fun playAllAudios() {
        // Sources follow the order of linkingItems, so the discontinuity index maps to an option.
        // A path that yields no file URI throws here.
        val sources = view.linkingItems.map {
            MediaSourceProvider.createMediaSource(
                MediaSourceProvider.toFileUri(it.answer.audio)!!
            )
        }.toTypedArray()
        // first() throws if there are no options.
        view.couchPlayer.setTag(view.linkingItems.first().answer.audio)
        view.couchPlayer.playDiscontinuitySources(
            sources,
            onDiscontinuity = { _, index ->
                // Only the option whose audio is now playing stays highlighted
                view.linkingItems.filterIndexed { i, _ -> i != index }.forEach { it.checked = false }
                view.linkingItems.filterIndexed { i, _ -> i == index }.forEach {
                    view.couchPlayer.setTag(it.answer.audio)
                    it.onStart()
                }
            }
        )

    }
}
