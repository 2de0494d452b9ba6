/*
 * Shows a two-sided vocabulary card: the front holds the word and an audio player, and the back
 * holds the word, the first phonetic, another player and one text row per brief. setData fills
 * both sides, enter animates the card in and shows both players, and flip swaps sides with freshly
 * inflated animators, running the caller's callback when the outgoing side finishes. As an
 * AudioPlayerView2 it forwards start, stop, enabling and control clicks to both wrapped players,
 * so one audio controller drives both sides.
 */
package com.liulishuo.lingodarwin.exercise.flashcard.widget

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.flashcard.VocabularyFlashCardData
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingoplayer.view.SeekProgressView
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class FlashCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AudioPlayerView2 {

    /**
     * Toggled in flip as soon as the animators start, not when they end, so a second flip during
     * an animation already sees the new side.
     */
    private var isShowingFront = true

    private val frontWordTv: TextView
    private val frontPlayer: AudioPlayerWrapper

    private val backWordTv: TextView
    private val backPhonetic: TextView
    private val backPlayer: AudioPlayerWrapper

    private val wordBriefLayout: ViewGroup

    private val frontView: View
    private val backView: View

    class FrontAudioCompleteListener : AudioPlayerView2.AudioCompleteCallback {
        override fun onComplete() = AudioPlayerView2.AudioCompleteCallback.CompletionCallbackDefaults.onCompleteDefault(this)
    }

    class BackAudioCompleteListener : AudioPlayerView2.AudioCompleteCallback {
        override fun onComplete() = AudioPlayerView2.AudioCompleteCallback.CompletionCallbackDefaults.onCompleteDefault(this)
    }

    init {
        val root = LayoutInflater.from(context).inflate(
            R.layout.flash_card_view_layout,
            this
        )
        frontWordTv = root.findViewById(R.id.front_word_tv)
        frontPlayer = AudioPlayerWrapper(root.findViewById<PrettyCircleAudioPlayer>(R.id.front_audio_player))

        backWordTv = root.findViewById(R.id.back_word_tv)
        backPhonetic = root.findViewById(R.id.back_phonetic)
        backPlayer = AudioPlayerWrapper(root.findViewById<PrettyCircleAudioPlayer>(R.id.back_audio_player))

        wordBriefLayout = root.findViewById(R.id.word_brief_layout)
        frontView = root.findViewById(R.id.front_view)
        backView = root.findViewById(R.id.back_view)

        // The card starts invisible at runtime and only appears through enter; edit mode keeps it
        // visible in the layout preview.
        if (!isInEditMode) {
            this.alpha = 0f
        }
    }

    fun setData(vocabularyFlashCardData: VocabularyFlashCardData) {
        frontWordTv.text = vocabularyFlashCardData.word
        backWordTv.text = vocabularyFlashCardData.word
        // Uses only the first phonetic; an empty list would throw here, though create always
        // supplies exactly one.
        backPhonetic.text = vocabularyFlashCardData.phonetic.first().value

        // Clears earlier rows so calling setData again replaces the briefs instead of appending to
        // them.
        wordBriefLayout.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (brief in vocabularyFlashCardData.brief) {
            // With attachToRoot false the item view itself is returned, so the cast to TextView
            // holds, while layout params still come from wordBriefLayout.
            val briefTv = inflater.inflate(
                R.layout.vocabulary_brief_item_layout,
                wordBriefLayout,
                false
            ) as TextView
            briefTv.text = "${brief.pos}${brief.content}"
            wordBriefLayout.addView(briefTv)
        }
    }

    fun enter(callback: Runnable) {
        AnimHelper
            .animateIn(this, AnimHelper.getSpringSystem(), callback)
        // Each player is shown with its own completion listener, whose onComplete falls back to
        // the interface default.
        frontPlayer.show(FrontAudioCompleteListener())
        backPlayer.show(BackAudioCompleteListener())
    }

    fun dismiss() {
        this.alpha = 0f
    }

    fun flip(callback: Runnable) {
        val callbackAnimatorListener =
            CallbackAnimatorListener(
                callback
            )
        prepareCameraDistance()
        // The argument is !isShowingFront, so it is true only when the back is currently showing;
        // the first flip from the front therefore takes the else branch in startFlipAnimation.
        startFlipAnimation(!isShowingFront, callbackAnimatorListener)
        isShowingFront = !isShowingFront
    }

    private fun prepareCameraDistance() {
        // Scaled by density so the perspective matches across screens; at density 2 the distance
        // is 32000.
        val distance = resources.displayMetrics.density * 16000
        frontView.cameraDistance = distance
        backView.cameraDistance = distance
    }

    private fun startFlipAnimation(
        toBack: Boolean,
        listener: Animator.AnimatorListener
    ) {
        val animatorIn = AnimatorInflater.loadAnimator(
            context, R.animator.flash_card_flip_in
        ) as AnimatorSet
        val animatorOut = AnimatorInflater.loadAnimator(
            context, R.animator.flash_card_flip_out
        ) as AnimatorSet

        // This branch animates the front in and the back out, then hides the back with GONE once
        // its animation ends.
        if (toBack) {
            frontView.alpha = 0f
            animatorIn.setTarget(frontView)
            animatorOut.setTarget(backView)

            //将背面动画结束监听视为动画结束
            animatorOut.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    backView.visibility = View.GONE
                }
            })
        } else {
            // The back may be GONE from an earlier flip, so it is made visible and starts at alpha
            // 0 before animating in.
            backView.visibility = View.VISIBLE
            backView.alpha = 0f

            animatorIn.setTarget(backView)
            animatorOut.setTarget(frontView)
        }
        // The caller's callback is tied to the outgoing animator only, so it runs when the old
        // side finishes animating out.
        animatorOut.addListener(listener)

        // Both animators are inflated anew on each flip and start together, so the in and out
        // halves run in parallel.
        animatorIn.start()
        animatorOut.start()
    }

    class CallbackAnimatorListener(private val callback: Runnable) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            callback.run()
        }
    }

    /** AudioPlayerView2 */

    override fun updateProgress(currPosition: Long, totalDuration: Long, readPosition: Long, scrollEnd: Boolean) {
        AudioPlayerView2.AudioPlayerDefaults.updateProgressDefault(this, currPosition, totalDuration, readPosition, scrollEnd)
    }

    override fun setOnScrubListener(listener: SeekProgressView.ProgressViewListener) {
        AudioPlayerView2.AudioPlayerDefaults.setScrubListenerDefault(this, listener)
    }

    override fun show(callback: AudioPlayerView2.AudioCompleteCallback) {
    }

    override fun hide(callback: AudioPlayerView2.AudioCompleteCallback) {
    }

    override fun setCanRedoReadQuestion(can: Boolean) {
    }

    /**
     * Start and stop act on both players together, whichever side is showing.
     */
    override fun start() {
        frontPlayer.start()
        backPlayer.start()
    }

    override fun stop() {
        frontPlayer.stop()
        backPlayer.stop()
    }

    override fun setEnable(mode: Boolean) {
        frontPlayer.setEnable(mode)
        backPlayer.setEnable(mode)
    }

    override fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit) {
        frontPlayer.setOnControlClickListener(onClickListener)
        backPlayer.setOnControlClickListener(onClickListener)
    }
}
