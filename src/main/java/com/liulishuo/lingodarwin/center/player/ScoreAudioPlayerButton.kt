/*
 * A playback button that shows a recording's state and score: a play icon with a white mask when
 * there is no audio, a pulsing mask and stop icon while playing, a "bad" icon on a red-family mask
 * below 60, and the number on a score-colored mask from 60 to 100. setScore and setStoppedView
 * first run updateStatus, which saves the old status in lastStatus, and then updateScoreView picks
 * a renderer by status. lastStatus picks the start color of each transition and whether the
 * normal/high path animates at all. The flags hasLastScore, isScoreFix and colorBlind only change
 * what later refreshes draw, so they should be set before setScore.
 */
package com.liulishuo.lingodarwin.center.player

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.image.loadAvatar
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.center.R
import com.liulishuo.plugin.PluginManager

class ScoreAudioPlayerButton : PlayerButton {

    /**
     * 有没有给ScoreAudioPlayerButton赋值的时候有没有lastScore
     */
    private var hasLastScore = false
    /**
     * setupFixType
     */
    private var isScoreFix = false
    /**
     * -1 means no score; values outside 0..100 never change status in updateStatus.
     */
    private var score: Int = -1
    private var status = Status.NO_AUDIO
    /**
     * Status before the latest updateStatus; it is the start color of the mask transitions.
     */
    private var lastStatus = Status.NO_AUDIO
    /**
     * Holds only the infinite playing pulse, so cancelAnimate can stop it.
     */
    private var anim: ObjectAnimator? = null
    private var colorBlind = false
    /**
     * Fired only at the end of the fade-in in the two animated paths, never in the immediate ones.
     */
    private var onAnimatorEndListener: SimpleAnimatorListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setHasLastScore(hasLastScore: Boolean) {
        this.hasLastScore = hasLastScore
    }

    fun setupFixType(isFix: Boolean) {
        this.isScoreFix = isFix
    }

    /**
     * Same color that getScoreBackgroundColor returns for any score below 60.
     */
    private val badScoreBackgroundColor: Int
        get() = if (!colorBlind) ContextCompat.getColor(context, R.color.lls_red) else COLOR_BLIND_GREEN

    fun setNoAudioStatus() {
        status = Status.NO_AUDIO
        score = -1
        refreshView()
    }

    fun setOnAnimatorEndListener(onAnimatorEndListener: SimpleAnimatorListener) {
        this.onAnimatorEndListener = onAnimatorEndListener
    }

    /**
     * JvmOverloads gives Java callers a one-argument form with isFirst false. isFirst = true draws
     * the result at once, with no transitions. updateStatus must run before updateScoreView so
     * lastStatus still holds the previous state.
     */
    @JvmOverloads
    fun setScore(score: Int, isFirst: Boolean = false) {
        this.score = score
        updateStatus()
        updateScoreView(isFirst)
    }

    fun setColorBlind(colorBlind: Boolean) {
        this.colorBlind = colorBlind
    }

    /**
     * Sets status directly without touching lastStatus. So the next updateStatus records
     * PLAYING_AUDIO as lastStatus, and a normal or high score then appears without a transition.
     */
    override fun setPlayingView() {
        status = Status.PLAYING_AUDIO
        mTextView.visibility = View.GONE
        mForegroundView.setImageResource(R.drawable.ic_stop_white_m)
        mMaskView.setBackgroundColor(getScoreBackgroundColor(score))
        animateMaskView()
    }

    /**
     * The pulse is cancelled first, because its infinite animator would otherwise keep driving the
     * mask alpha over the values the renderers set.
     */
    override fun setStoppedView() {
        cancelAnimate()
        updateStatus()
        mForegroundView.setImageBitmap(null)
        refreshView()
    }

    private fun refreshView() {
        updateScoreView(false)
    }

    private fun updateScoreView(isFirst: Boolean) {
        when (status) {
            Status.NO_AUDIO -> updateViewWithNoAudio()
            Status.LOW_SCORE_AUDIO -> updateViewWithLowScore(isFirst)
            Status.NORMAL_SCORE_AUDIO, Status.HIGH_SCORE_AUDIO -> updateViewWithNormalOrHighScore(
                isFirst
            )
            else -> {
            }
        }

        // load avatar
        val avatar = PluginManager.safeGet(LoginAndRegisterApi::class.java).user.avatar
        // A null or empty avatar leaves the background view as it was.
        if (!TextUtils.isEmpty(avatar)) {
            mBackgroundView.loadAvatar(avatar)
        }
    }

    private fun updateViewWithNoAudio() {
        mTextView.visibility = View.GONE
        mForegroundView.setImageResource(R.drawable.icon_play_light_m)
        mMaskView.alpha = 0.7f
        mMaskView.setBackgroundColor(Color.WHITE)
    }

    private fun updateViewWithLowScore(isFirst: Boolean) {
        // This is reached only when status is LOW_SCORE_AUDIO, so the branch turns on isFirst
        // alone.
        if (!isFirst && (status == Status.LOW_SCORE_AUDIO ||
                    status == Status.NORMAL_SCORE_AUDIO ||
                    status == Status.HIGH_SCORE_AUDIO)
        ) {
            val textViewAlphaAnim =
                ObjectAnimator.ofFloat(mTextView, "alpha", 1f, 0f).setDuration(200)
            textViewAlphaAnim.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    mTextView.visibility = View.GONE
                    mTextView.text = ""
                    mTextView.alpha = 1f
                }
            })
            val foregroungViewAlphaAnim =
                ObjectAnimator.ofFloat(mForegroundView, "alpha", 1f, 0f).setDuration(200)
            foregroungViewAlphaAnim.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    mForegroundView.setImageResource(R.drawable.ic_bad_white_m)
                    // The icon is swapped while invisible and then faded back in. The whole icon
                    // change takes 200 + 200 ms, which matches the 400 ms mask transition.
                    ObjectAnimator.ofFloat(mForegroundView, "alpha", 0f, 1f).setDuration(200).apply {
                        addListener(object : SimpleAnimatorListener() {
                            override fun onAnimationEnd(animation: Animator) {
                                onAnimatorEndListener?.onAnimationEnd(animation)
                            }
                        })
                    }.start()
                }
            })
            // Goes from the previous status's color to the bad-score color. ArgbEvaluator is
            // needed because ofInt alone would interpolate the packed color int as a plain number
            // and pass through unrelated hues.
            val maskAnim = ObjectAnimator.ofInt(
                mMaskView,
                "backgroundColor",
                getScoreBackgroundColorByStatus(lastStatus),
                badScoreBackgroundColor
            ).setDuration(400)
            maskAnim.setEvaluator(ArgbEvaluator())
            mMaskView.alpha = 0.8f

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(textViewAlphaAnim, foregroungViewAlphaAnim, maskAnim)
            animatorSet.start()
        } else {
            mTextView.visibility = View.GONE
            mTextView.text = ""
            mMaskView.alpha = 0.8f
            mMaskView.setBackgroundColor(badScoreBackgroundColor)
            mForegroundView.setImageResource(R.drawable.ic_bad_white_m)
        }
    }

    private fun updateViewWithNormalOrHighScore(isFirst: Boolean) {
        // The old number is kept when the score is fixed or a last score exists, so the animated
        // branch fades out the previous value before showing the new one.
        if (!isScoreFix && !hasLastScore) {
            mTextView.text = ""
        }
        mTextView.visibility = View.VISIBLE
        mTextView.setTypeface(null, Typeface.BOLD)
        mMaskView.alpha = 0.8f

        // Coming from playing, the mask already shows the score color, so the result is drawn at
        // once. For example, after a stop with score 85, lastStatus is PLAYING_AUDIO and this
        // branch runs.
        if (isFirst || lastStatus == Status.PLAYING_AUDIO) {
            mMaskView.setBackgroundColor(getScoreBackgroundColor(score))
            mTextView.text = score.toString()
            mForegroundView.setImageBitmap(null)
        } else {
            val foregroundAlphaAnim =
                ObjectAnimator.ofFloat(mForegroundView, "alpha", 1f, 0f).setDuration(200)
            foregroundAlphaAnim.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    mForegroundView.setImageBitmap(null)
                    mForegroundView.alpha = 1f
                }
            })
            val textViewAnimator =
                ObjectAnimator.ofFloat(mTextView, "alpha", 1f, 0f).setDuration(200)
            textViewAnimator.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // The text changes only after it has faded to 0, then it fades back in. The
                    // callback reads score when it fires, so a newer setScore in the meantime
                    // shows the newer value.
                    mTextView.text = score.toString()
                    ObjectAnimator.ofFloat(mTextView, "alpha", 0f, 1f).setDuration(200).apply {
                        addListener(object : SimpleAnimatorListener() {
                            override fun onAnimationEnd(animation: Animator) {
                                onAnimatorEndListener?.onAnimationEnd(animation)
                            }
                        })
                    }.start()
                }
            })
            val maskAnimator = ObjectAnimator.ofInt(
                mMaskView,
                "backgroundColor",
                getScoreBackgroundColorByStatus(lastStatus),
                getScoreBackgroundColor(score)
            ).setDuration(400)
            maskAnimator.setEvaluator(ArgbEvaluator())

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(foregroundAlphaAnim, textViewAnimator, maskAnimator)
            animatorSet.start()
        }
    }

    /**
     * Ranges are checked in order. Example: 85 gives ol_fill_primary, 70 gives lls_yellow, and 59,
     * -1 or 101 fall to the last branch. In color-blind mode, high scores use COLOR_BLIND_RED and
     * low scores use COLOR_BLIND_GREEN, while 60..79 stays yellow.
     */
    private fun getScoreBackgroundColor(score: Int): Int {
        return if (!colorBlind) {
            if (score >= 80 && score <= 100) {
                ContextCompat.getColor(context, R.color.ol_fill_primary)
            } else if (score >= 60 && score < 80) {
                ContextCompat.getColor(context, R.color.lls_yellow)
            } else {
                ContextCompat.getColor(context, R.color.lls_red)
            }
        } else {
            if (score >= 80 && score <= 100) {
                COLOR_BLIND_RED
            } else if (score >= 60 && score < 80) {
                ContextCompat.getColor(context, R.color.lls_yellow)
            } else {
                COLOR_BLIND_GREEN
            }
        }
    }

    /**
     * Status-based counterpart used for transition start colors. LOW_SCORE_AUDIO and PLAYING_AUDIO
     * both fall to the last branch.
     */
    private fun getScoreBackgroundColorByStatus(status: Status): Int {
        return if (!colorBlind) {
            when {
                status == Status.HIGH_SCORE_AUDIO -> ContextCompat.getColor(context, R.color.ol_fill_primary)
                status == Status.NORMAL_SCORE_AUDIO -> ContextCompat.getColor(context, R.color.lls_yellow)
                status == Status.NO_AUDIO -> ContextCompat.getColor(context, R.color.white)
                else -> ContextCompat.getColor(context, R.color.lls_red)
            }
        } else {
            when {
                status == Status.HIGH_SCORE_AUDIO -> COLOR_BLIND_RED
                status == Status.NORMAL_SCORE_AUDIO -> ContextCompat.getColor(context, R.color.lls_yellow)
                status == Status.NO_AUDIO -> ContextCompat.getColor(context, R.color.white)
                else -> COLOR_BLIND_GREEN
            }
        }
    }

    private fun cancelAnimate() {
        anim?.cancel()
    }

    /**
     * Pulses the mask alpha between 0.4 and 0.8, reversing every 800 ms until it is cancelled. Any
     * earlier pulse is cancelled first, so a repeated call never leaves two animators running.
     */
    private fun animateMaskView() {
        cancelAnimate()
        mMaskView.alpha = 0.4f
        anim = ObjectAnimator.ofFloat(mMaskView, "alpha", 0.4f, 0.8f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            duration = 800L
        }
        anim?.start()
    }

    /**
     * Example: score 75 with status HIGH_SCORE_AUDIO gives lastStatus HIGH and status NORMAL. A
     * score of -1 or 120 only copies status into lastStatus, leaving both equal.
     */
    private fun updateStatus() {
        lastStatus = status
        if (score in 80..100) {
            status = Status.HIGH_SCORE_AUDIO
        } else if (score >= 60 && score < 80) {
            status = Status.NORMAL_SCORE_AUDIO
        } else if (score in 0..59) {
            status = Status.LOW_SCORE_AUDIO
        }
    }

    enum class Status {
        NO_AUDIO, // 显示普通的播放按钮
        LOW_SCORE_AUDIO, // 分数小于60
        NORMAL_SCORE_AUDIO, // 分数大于等于60, 小于80
        HIGH_SCORE_AUDIO, // 分数在80到100之间
        PLAYING_AUDIO // 播放中
    }

    /**
     * A no-op adapter, so the anonymous listeners above only override onAnimationEnd.
     */
    open class SimpleAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }

    /**
     * The setters are private, so other classes can read these colors but not change them.
     */
    companion object {

        var COLOR_BLIND_GREEN = -16711423
            private set
        var COLOR_BLIND_RED = -16550733
            private set
    }
}
