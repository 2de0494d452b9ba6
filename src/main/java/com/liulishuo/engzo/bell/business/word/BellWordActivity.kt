/*
 * Shows a passage of text over a dimmed full-screen overlay, with one word highlighted and a
 * detail card for that word below the text, and lets the user tap other words to move the
 * highlight and swap the card. The word range comes from the launch extras or saved state and is
 * restored into curStart/curEnd, while preStart/preEnd keep the previous word's range. That range
 * drives both the RoundBgSpan highlight and the WordCardFragment. Two fragment containers take
 * turns: the card for a new word goes into the hidden container while the old one animates away.
 * Setup that depends on layout runs as a fixed-order chain of posted steps, and closing plays an
 * exit animation before the activity finishes 600 ms later and posts a RESUME lesson command.
 */
package com.liulishuo.engzo.bell.business.word

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.animation.PathInterpolatorCompat
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.BaseBellActivity
import com.liulishuo.engzo.bell.business.ai.phoneme.splitWords
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.engzo.bell.business.fragment.LessonPauseFragment
import com.liulishuo.engzo.bell.business.logging.BellWordTag
import com.liulishuo.engzo.bell.business.logging.LessonLifecycleTag
import com.liulishuo.lingodarwin.center.util.toPx
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.ui.span.RoundBgSpan
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class BellWordActivity : BaseBellActivity() {
    companion object launcher {
        /**
         * Starts the page with zero-resource custom animations, so no system transition plays and
         * playEnterAnimation provides the entrance. The word-page flag set here is cleared in the
         * delayed part of finish.
         */
        fun launch(context: Context, origin: CharSequence, start: Int, end: Int, activityId: String) {
            LessonPauseFragment.launcher.setWordPageShowing(true)
            context.startActivity(
                Intent(context, BellWordActivity::class.java).apply {
                    val bundle = Bundle()
                    saveState(bundle, origin, start, end, activityId)
                    putExtras(bundle)
                },
                ActivityOptions.makeCustomAnimation(context, 0, 0).toBundle()
            )
        }

        /**
         * Runs from initData before any view work, so these fields are ready when initView posts
         * its steps. Missing keys give an empty origin and a zero range. The saved end goes
         * through findWordStart: for origin "Hi, you" with end 3, the character before the end is
         * the comma, so the end becomes 2 and "Hi" is selected. preStart/preEnd start equal to the
         * current range so that the first tap clears and fades out the initial highlight.
         */
        private fun restoreState(activity: BellWordActivity, bundle: Bundle) {
            activity.originContent = bundle.getCharSequence("origin", "")
            activity.curStart = bundle.getInt("curStart", 0)
            activity.curEnd = activity.findWordStart(bundle.getInt("curEnd", 0))
            activity.selectedWord =
                    activity.originContent.subSequence(
                        activity.curStart,
                        activity.curEnd
                    ).toString()
            activity.preStart = activity.curStart
            activity.preEnd = activity.curEnd
            activity.activityId = bundle.getString("activityId", "")
        }

        /**
         * Writes the four values under the same keys restoreState reads. It is used both for the
         * launch intent and for onSaveInstanceState.
         */
        private fun saveState(bundle: Bundle, origin: CharSequence, start: Int, end: Int, activityId: String) {
            bundle.putCharSequence("origin", origin)
            bundle.putInt("curStart", start)
            bundle.putInt("curEnd", end)
            bundle.putString("activityId", activityId)
        }
    }

    /**
     * Resolved on first use, on the main thread only, with no locking. The initial highlight and
     * both cross-fade spans share it.
     */
    private val highlightColor by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(this, R.color.bell_comflower)
    }

    /**
     * Cubic Bezier ease-in-out curve shared by most of the animations here.
     */
    private val easeInOutInterpolator by lazy(LazyThreadSafetyMode.NONE) {
        PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)
    }

    /**
     * Padding and corner radius passed to every RoundBgSpan, converted from dp once when the
     * activity is constructed.
     */
    private val paddingPx = 3.toPxInt()

    private val cornerRadiusPx = 4.toPxInt()

    /**
     * Id of the container that holds the visible card. switchToWord flips it between the two
     * containers before injecting, and finish animates whichever container it names.
     */
    private var currentContainerId = R.id.fragment_container_a

    /**
     * Top edge for the card containers. adjustWordDetailFragmentContainerPosition computes it once
     * after layout, and switchToWord and finish reuse it as the resting translationY.
     */
    private var contentBottomY = 0f

    /**
     * Set on the first finish call so that later taps or back presses do not restart the exit
     * animation or post a second RESUME.
     */
    private var closing = false

    override fun getStatusBarColorRes() = -1

    override fun getWindowColorRes() = -1

    override fun getLayoutId() = R.layout.activity_bell_word

    override fun initPage(savedInstanceState: Bundle?) {
        window.navigationBarColor = 0x33000000
        super.initPage(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Saved state takes precedence over the launch extras, and with neither there is nothing to
        // show, so the page closes.
        val data = savedInstanceState ?: intent.extras
        if (data == null) {
            finish()
            return
        }
        restoreState(this, data)
    }

    /**
     * The passage and the selected word's [curStart, curEnd) range within it; selectedWord is
     * reassigned to the substring of that range whenever the range changes.
     */
    private var originContent: CharSequence = ""
    private var selectedWord = ""
    private var curStart = 0
    private var curEnd = 0

    /**
     * Range of the previously highlighted word, whose span highlightWordWithAnimation removes and
     * fades out.
     */
    private var preStart = 0
    private var preEnd = 0
    private var activityId = ""
    override fun unifiedTransition() = false

    private lateinit var root: FrameLayout
    private lateinit var originTv: TextView
    private lateinit var fragmentContainerA: FrameLayout
    private lateinit var fragmentContainerB: FrameLayout
    private lateinit var originContainer: ScrollView
    private lateinit var tvExit: View
    private lateinit var exitMask: View

    override fun initView() {
        root = findViewById(R.id.root_view)
        originTv = findViewById(R.id.tv_origin)
        // LinkMovementMethod routes taps to the ClickableSpans that makeWordsClickable adds later.
        originTv.movementMethod = LinkMovementMethod.getInstance()
        fragmentContainerA = findViewById(R.id.fragment_container_a)
        fragmentContainerB = findViewById(R.id.fragment_container_b)
        originContainer = findViewById(R.id.origin_container)
        tvExit = findViewById(R.id.tv_exit)
        exitMask = findViewById(R.id.ve_exit)
        // Tapping the mask or the backdrop closes the page through the animated finish.
        exitMask.setOnClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        }
        root.setOnClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        }

        // The text is bound at once, while the remaining steps need measured sizes and are
        // therefore posted.
        bindOriginText()
        // Each step is posted separately and the steps run in this order. Gravity must be fixed
        // before the card position is measured. highlightOnInit must come after
        // makeWordsClickable, because makeWordsClickable replaces the text with a fresh spannable
        // that would drop an earlier highlight.
        postIfAttached(
            originContainer,
            ::adjustOriginTextViewGravity,
            ::adjustWordDetailFragmentContainerPosition,
            {
                DictionaryTracker.run { dictionaryShow(selectedWord, false, activityId) }
            },
            ::injectWordDetailFragment,
            ::makeWordsClickable,
            ::playEnterAnimation,
            ::highlightOnInit
        )
    }

    /**
     * Posts each action as its own runnable on the view's queue, so the actions run in argument
     * order. A runnable that finds the view detached skips its action and logs an error.
     */
    private fun postIfAttached(view: View, vararg actions: () -> Unit) {
        actions.forEach {
            view.post {
                if (view.isAttachedToWindow) it()
                else BellWordTag.instance.e("[postIfAttached] post runnable running when not attached to window")
            }
        }
    }

    private fun bindOriginText() {
        originTv.text = originContent
        initUmsContext("lesson", "lesson_process")
    }

    /**
     * When the text is at least as tall as its scroll container, its layout params are replaced
     * with new ones that keep only width and height and have no gravity, so the text lays out from
     * the top.
     */
    private fun adjustOriginTextViewGravity() {
        val textHeight = originTv.height
        val containerHeight = originContainer.height
        if (textHeight >= containerHeight) {
            val lp = originTv.layoutParams
            originTv.layoutParams = FrameLayout.LayoutParams(lp.width, lp.height).apply {
                gravity = Gravity.NO_GRAVITY
            }
        }
    }

    /**
     * The card goes 24 dp below the visible bottom of the text. That bottom is the container's
     * bottom when the text fills or overflows it, and otherwise the text's own bottom. For
     * example, with container y 100, text y 50 and text height 300 inside a taller container, the
     * result is 450 plus the margin.
     */
    private fun adjustWordDetailFragmentContainerPosition() {
        val margin = 24.toPx()
        contentBottomY = if (originTv.height >= originContainer.height) {
            originContainer.y + originContainer.height + margin
        } else {
            originContainer.y + originTv.y + originTv.height + margin
        }
        fragmentContainerA.y = contentBottomY
        fragmentContainerB.y = contentBottomY
    }

    /**
     * Replaces whatever fragment the current container holds with a card for selectedWord.
     * commitAllowingStateLoss lets this run from delayed posts even after state has been saved.
     */
    private fun injectWordDetailFragment() {
        val f = WordCardFragment.newInstance(selectedWord)
        supportFragmentManager.beginTransaction()
                .replace(currentContainerId, f)
                .commitAllowingStateLoss()
    }

    /**
     * Wraps every word range from splitWords in a ClickableSpan on a fresh copy of originContent,
     * then replaces the TextView text with it.
     */
    private fun makeWordsClickable() {
        val spannable = SpannableStringBuilder(originContent)
        splitWords(originContent).forEach {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (it.first == curStart) return// consume repeated click on same word
                    // The current range becomes the previous one before the new range is computed,
                    // so the cross-fade knows which span to fade out.
                    preStart = curStart
                    preEnd = curEnd

                    curStart = it.first
                    // The end loses one trailing non-letter/digit character, the same way as on
                    // restore.
                    curEnd = findWordStart(it.second)

                    selectedWord = originContent.subSequence(curStart, curEnd).toString()
                    BellWordTag.instance.d("click $selectedWord")

                    // The card switch runs only after the 300 ms highlight fade.
                    highlightWordWithAnimation {
                        switchToWord(selectedWord)
                    }
                }

                // Overriding without calling super skips the default link color and underline, so
                // the words look like plain text.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, it.first, it.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        originTv.text = spannable
    }

    /**
     * Draws the first highlight over [curStart, curEnd) in the TextView's current text color and
     * size, on top of the clickable spans already in its text.
     */
    private fun highlightOnInit() {
        val attr = originTv
        val spannable = SpannableStringBuilder(attr.text)
        val textColorInt = attr.currentTextColor
        val textSizePx = attr.textSize.toInt()
        val newSpan = RoundBgSpan(
            cornerRadiusPx,
            highlightColor,
            textColorInt,
            textSizePx,
            paddingPx
        )
        spannable.setSpan(newSpan, curStart, curEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        attr.text = spannable
    }

    /**
     * The running highlight fade and the delayed card switch it schedules; both are dropped when a
     * new word is tapped mid-animation.
     */
    private var highlightAnimator: ValueAnimator? = null
    private var pendingHighlightRunnable: Runnable? = null

    /**
     * Over the first 300 ms, the backdrop fades from transparent to the dark overlay and the exit
     * hint and mask fade in. Then the text and the card fade in while the card rises 40 px into
     * place. The set's interpolator applies to all five animators.
     */
    private fun playEnterAnimation() {
        val bgAnimator = ValueAnimator.ofArgb(
            0,
            ContextCompat.getColor(this@BellWordActivity, R.color.black_alpha_90_percent)
        ).apply {
            duration = 300
            addUpdateListener {
                root.setBackgroundColor(it.animatedValue as Int)
            }
        }
        val wordAnimator = ObjectAnimator.ofFloat(originTv, View.ALPHA, 0f, 1f).apply {
            duration = 300
            startDelay = 300
        }
        val containerAnimator = ObjectAnimator.ofFloat(
            fragmentContainerA,
            View.ALPHA,
            0f, 1f
        ).apply {
            duration = 300
            startDelay = 300
        }
        // The rise is relative to the container's current translationY, so the card ends where
        // layout put it.
        val originY = fragmentContainerA.translationY
        val containerYAnimator = ObjectAnimator.ofFloat(
            fragmentContainerA,
            View.TRANSLATION_Y,
            originY + 40, originY
        ).apply {
            duration = 300
            startDelay = 300
        }
        val eANimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val percent = it.animatedValue as Float
                tvExit.alpha = percent
                exitMask.alpha = percent
            }
            duration = 300
        }
        AnimatorSet().apply {
            interpolator = easeInOutInterpolator
            playTogether(bgAnimator, wordAnimator, containerAnimator, containerYAnimator, eANimator)
        }.start()
    }


    /**
     * A tap during an earlier fade cancels that fade, whose cancel listener then jumps to the
     * final colors. The tap also removes the pending card switch, so only the latest word's card
     * is injected.
     */
    private fun highlightWordWithAnimation(action: () -> Unit) {
        if (highlightAnimator?.isRunning == true) {
            highlightAnimator?.cancel()
            pendingHighlightRunnable?.let { originTv.removeCallbacks(it) }
        }

        // getSpans returns the highlight spans that overlap the previous range, including the one
        // left by highlightOnInit or by the last fade. Those spans are replaced by oldSpan below.
        val sb = SpannableStringBuilder(originTv.text)

        // clean old span
        sb.getSpans(preStart, preEnd, RoundBgSpan::class.java)
            .forEach { sb.removeSpan(it) }

        // new spans
        val textColorInt = originTv.currentTextColor
        val textSizePx = originTv.textSize.toInt()
        // oldSpan starts fully highlighted on the previous word and newSpan starts transparent on
        // the new word; the animator then trades their alpha.
        val oldSpan = RoundBgSpan(
            cornerRadiusPx,
            highlightColor,
            textColorInt,
            textSizePx,
            paddingPx
        )
        val newSpan = RoundBgSpan(
            cornerRadiusPx,
            Color.TRANSPARENT,
            textColorInt,
            textSizePx,
            paddingPx
        )

        sb.setSpan(oldSpan, preStart, preEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.setSpan(newSpan, curStart, curEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        originTv.text = sb

        highlightAnimator = ValueAnimator.ofInt(0, 255).apply {
            duration = 300
            interpolator = easeInOutInterpolator
            addUpdateListener {
                val animValue = it.animatedValue as Int

                // The animated value is used directly as alpha. At 128, for example, oldSpan gets
                // alpha 127 and newSpan gets 128, so the two always add up to 255.
                // setAlphaComponent replaces the alpha of highlightColor rather than scaling it.
                val oldColor = ColorUtils.setAlphaComponent(highlightColor, 255 - animValue)
                val newColor = ColorUtils.setAlphaComponent(highlightColor, animValue)

                oldSpan.setBackgroundColor(oldColor)
                newSpan.setBackgroundColor(newColor)

                // Invalidating makes the TextView redraw with the updated span colors on every
                // frame.
                originTv.invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                    // jump straight to the final colors when cancelled
                    oldSpan.setBackgroundColor(Color.TRANSPARENT)
                    newSpan.setBackgroundColor(highlightColor)
                    originTv.invalidate()
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
        }

        highlightAnimator?.start()

        // Fires after 300 ms, the same length as the fade, and is skipped if the text view has
        // left the window.
        pendingHighlightRunnable = Runnable {
            if (originTv.isAttachedToWindow)
                action()
            else BellWordTag.instance.e("[postIfAttached] delay post runnable running when not attached to window")
        }
        originTv.postDelayed(pendingHighlightRunnable, 300L)
    }

    /**
     * Returns wordEnd minus one when the character just before wordEnd is not a letter or digit,
     * and wordEnd unchanged otherwise. At most one character is trimmed, so "hi!!" with end 4
     * yields 3.
     */
    private fun findWordStart(wordEnd: Int): Int {
        val chars = originChars
        return if (!chars[wordEnd - 1].isLetterOrDigit()) {
            wordEnd - 1
        } else wordEnd
    }

    /**
     * Built from originContent on first use and then kept. restoreState sets originContent before
     * its first call to findWordStart, so the array holds the restored passage.
     */
    private val originChars by lazy(LazyThreadSafetyMode.NONE) {
        originContent.toString().toCharArray()
    }

    /**
     * The text, card and exit hint fade out over 300 ms, while the backdrop waits 300 ms before
     * fading to transparent. The whole exit therefore takes 600 ms, which is why the real finish
     * is posted with that delay.
     */
    override fun finish() {
        if (closing) return
        closing = true
        DictionaryTracker.run { exitDictionary() }

        val wordAnimator = ObjectAnimator.ofFloat(originTv, View.ALPHA, 1f, 0f).apply {
            duration = 300
            interpolator = easeInOutInterpolator
        }

        // The card drops to 20 px below contentBottomY as it fades.
        val containerAnimators = AnimatorSet().apply {
            val container = getFragmentContainer(currentContainerId)
            playTogether(
                ObjectAnimator.ofFloat(
                    container,
                    View.TRANSLATION_Y,
                    container.translationY,
                    contentBottomY + 20
                ),
                ObjectAnimator.ofFloat(container, View.ALPHA, 1f, 0f)
            )
            duration = 300
            interpolator = easeInOutInterpolator
        }

        val bgAnimator = ValueAnimator.ofArgb(
            ContextCompat.getColor(this@BellWordActivity, R.color.black_alpha_90_percent),
            0
        ).apply {
            duration = 300
            startDelay = 300
            interpolator = easeInOutInterpolator
            addUpdateListener {
                root.setBackgroundColor(it.animatedValue as Int)
            }
        }

        val eAAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                val percent = it.animatedValue as Float
                tvExit.alpha = percent
                exitMask.alpha = percent
            }
            duration = 300
        }

        // This outer set has no interpolator of its own, so eAAnimator runs with the default one
        // while the other animators carry their own.
        AnimatorSet().apply {
            playTogether(
                wordAnimator,
                bgAnimator,
                containerAnimators,
                eAAnimator
            )
        }.start()

        // After the animations, the activity finishes with no system transition, clears the
        // word-page flag set in launch, and posts the RESUME command.
        root.postDelayed({
            super.finish()
            overridePendingTransition(0, 0)
            LessonPauseFragment.launcher.setWordPageShowing(false)
            LessonLifecycleTag.instance.d("RESUME triggered by BellWordActivity")
            BellApplication.service.post(LessonCommandEvent(LessonCommandEvent.Command.RESUME))
        }, 600)
    }

    /**
     * Stores the current range, already trimmed, so a recreated page reopens on the last tapped
     * word.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveState(outState, originContent, curStart, curEnd, activityId)
    }

    /**
     * The container id flips before injectWordDetailFragment, which targets currentContainerId, so
     * the new card loads into the hidden container. The old container fades out and sinks 20 px
     * over 300 ms. The new one starts 600 ms after that, transparent and 40 px low, which leaves a
     * 300 ms gap before it rises into place.
     */
    private fun switchToWord(word: String) {
        val oldContainer = getFragmentContainer(currentContainerId)
        currentContainerId = if (currentContainerId == fragmentContainerA.id) {
            fragmentContainerB.id
        } else fragmentContainerA.id

        val newContainer = getFragmentContainer(currentContainerId)
        injectWordDetailFragment()
        DictionaryTracker.run { dictionaryShow(word, true, activityId) }

        val exitAnimator = AnimatorSet()
        // Puts the outgoing container at its resting offset so the exit starts from a known
        // position.
        oldContainer.translationY = contentBottomY
        exitAnimator.playTogether(
            ObjectAnimator.ofFloat(oldContainer, View.ALPHA, 1f, 0f),
            ObjectAnimator.ofFloat(
                oldContainer,
                View.TRANSLATION_Y,
                contentBottomY, contentBottomY + 20
            )
        )
        exitAnimator.apply {
            duration = 300
            interpolator = easeInOutInterpolator
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                    // Hides the faded container and returns it to rest once the 300 ms exit has
                    // run, so it is ready for the next word.
                    oldContainer.postDelayed({
                        if (oldContainer.isAttachedToWindow) {
                            oldContainer.visibility = View.INVISIBLE
                            oldContainer.translationY = contentBottomY
                        } else BellWordTag.instance.e("[postIfAttached] delay post runnable running when not attached to window")
                    }, 300)
                }
            })
        }

        val enterAnimator = AnimatorSet()
        // The incoming container may still be invisible from an earlier switch, so it is shown
        // here, but transparent and 40 px low until its animator starts.
        newContainer.visibility = View.VISIBLE
        newContainer.alpha = 0f
        newContainer.translationY =
                contentBottomY + 40f
        enterAnimator.playTogether(
            ObjectAnimator.ofFloat(newContainer, View.ALPHA, 0f, 1f),
            ObjectAnimator.ofFloat(
                newContainer,
                View.TRANSLATION_Y,
                contentBottomY + 40f,
                contentBottomY
            )
        )
        enterAnimator.apply {
            duration = 300
            interpolator = easeInOutInterpolator
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                    // Sets translationY to its resting value once the 300 ms entrance has passed.
                    newContainer.postDelayed({
                        if (newContainer.isAttachedToWindow) {
                            newContainer.translationY = contentBottomY
                        } else BellWordTag.instance.e("[postIfAttached] delay post runnable running when not attached to window")
                    }, 300)
                }
            })
        }

        exitAnimator.start()

        // The enter animation starts 600 ms after the exit starts.
        oldContainer.postDelayed({
            if (oldContainer.isAttachedToWindow) {
                enterAnimator.start()
            } else BellWordTag.instance.e("[postIfAttached] delay post runnable running when not attached to window")
        }, 600)
    }

    /**
     * Maps either of the two container ids to its view; any other id throws.
     */
    private fun getFragmentContainer(id: Int): FrameLayout {
        return when (id) {
            fragmentContainerA.id -> fragmentContainerA
            fragmentContainerB.id -> fragmentContainerB
            else -> throw IllegalStateException("Will not reach here")
        }
    }

    /**
     * Back runs the animated finish instead of closing at once.
     */
    override fun onBackPressed() {
        finish()
    }
}
