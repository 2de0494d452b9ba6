/*
 * Shows quiz dialogue lines as a column of three sentence slots: the current line at full opacity,
 * the next at 0.3 alpha and the one after that hidden. showQuiz or startSentences store the
 * sentences and roles, stack the three slots with placeSentences, then run a one-second slide-in,
 * after which the listener gets the current position. advanceSentences animates every slot up one
 * place, then rotates the three view references and rebinds the freed slot to the sentence two
 * ahead. startCountdown and showGreatAnimation add per-line effects. Every AnimatorSet started
 * here is kept in listAni so cancelAnimations can stop it.
 */
package com.liulishuo.overlord.course.widget.quiz

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.brick.util.DisplayUtil
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.model.course.SentenceModel
import com.liulishuo.lingodarwin.center.storage.AppPreferences
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.course.CourseLog
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.activity.QuizActivity
import com.liulishuo.overlord.course.quiz2.QuizConfig
import com.liulishuo.plugin.PluginManager

class QuizContentLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {
    /**
     * Slot references rather than fixed views: advanceSentences rotates them, so firstSentence
     * always holds the slot for mCurrentPosition, which after one advance is the view inflated as
     * sentence_2.
     */
    private lateinit var firstSentence: ViewGroup
    private lateinit var secondSentence: ViewGroup
    private lateinit var thirdSentence: ViewGroup

    /**
     * Null until showQuiz or startSentences runs; getSentence and advanceSentences dereference it
     * with !!, so they must not be called earlier.
     */
    private var sentences: List<SentenceModel>? = null
    private lateinit var innerSentenceLayout: View

    /**
     * Index of the sentence in the first slot. showQuiz and startSentences reset it to 0, and
     * advanceSentences increments it when its animation starts rather than when it ends.
     */
    private var mCurrentPosition: Int = 0
    /**
     * When true, the end of the slide-in animation does not notify the listener; the advance
     * animation does not check this flag.
     */
    private var mCancel: Boolean = false
    private var listener: SentencePositionListener? = null

    private var recordHintView: TextView? = null
    private lateinit var mCountdownLayout: View
    private var countdownAnimator: AnimatorSet? = null

    /**
     * Holds the running AnimatorSets; each removes itself in its own end callback and
     * cancelAnimations drains the rest.
     */
    private val listAni = ArrayList<AnimatorSet>()

    /**
     * Position of the user's own role within roles, compared against indexOfRole results to choose
     * avatar and side.
     */
    private var selfRoleIndex: Int = 0
    private var roles: List<String>? = null

    /**
     * Read once at construction; the record hint keeps appearing until hideRecordHint persists
     * true.
     */
    private var hasShownHint = AppPreferences.instance.getBoolean("key.course.quiz.result.has_show_hint", false)

    init {
        initView()
    }

    /**
     * Only the countdown is paused here; sentence and "great" animations keep running.
     */
    fun setCancel(cancel: Boolean) {
        this.mCancel = cancel
        if (cancel) {
            countdownAnimator?.pause()
        }
    }

    fun getCancel(): Boolean {
        return mCancel
    }

    private fun initView() {
        // Attaching to this layout is what lets the findViewById calls below find the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.course_quiz_content, this, true)
        mCountdownLayout = findViewById(R.id.countdown_layout)
        innerSentenceLayout = findViewById(R.id.quiz_inner_layout)

        firstSentence = findViewById(R.id.sentence_1)
        secondSentence = findViewById(R.id.sentence_2)
        thirdSentence = findViewById(R.id.sentence_3)

        recordHintView = findViewById(R.id.quiz_record_hint)

        // The bottom padding is part of each slot's measured height, so it sets the gap between
        // stacked lines in placeSentences.
        firstSentence.setPadding(0, 0, 0, SENTENCE_PADDING)
        secondSentence.setPadding(0, 0, 0, SENTENCE_PADDING)
        thirdSentence.setPadding(0, 0, 0, SENTENCE_PADDING)

        resetViews()
    }

    /**
     * Throws if setListener was never called. It re-sends the current position so the caller can
     * restart the current line after a cancel.
     */
    fun resume() {
        mCancel = false
        countdownAnimator?.resume()
        listener!!.onPositionChanged(mCurrentPosition)
    }

    fun setListener(listener: SentencePositionListener) {
        this.listener = listener
    }

    fun clean() {
        resetViews()
    }

    /**
     * The context must be a BaseActivity, or the cast throws. Sentence setup waits until the
     * action dialog's animation ends, so the slots stay hidden while the dialog shows.
     */
    fun showQuiz(ss: List<SentenceModel>, roles: List<String>, roundCallback: QuizActivity.RoundCallback?) {
        mCurrentPosition = 0
        sentences = ss

        resetViews()

        val dialog = QuizActionDialog.newInstance(context as BaseActivity, roles)
        dialog.setAnimationEndListener(object : QuizActionDialog.AnimationEndListener {
            override fun onAnimationEnd() {
                // With no callback, selfRoleIndex keeps its previous value.
                roundCallback?.let {
                    selfRoleIndex = roundCallback.onRoundStart()
                }
                this@QuizContentLayout.roles = roles

                // Single mode replaces roles with an empty list. Its size of 0 makes bindSentence
                // use the user's avatar and left-side layout for every line, and indexOfRole
                // returns 0 on it.
                if (QuizConfig.isSingleMode()) {
                    this@QuizContentLayout.roles = roles.subList(0, 0)
                }

                placeSentences()

                val animatorSet = getInitAnimator()
                animatorSet.addListener(object : AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {

                    }

                    override fun onAnimationEnd(animator: Animator) {
                        if (listener != null && !mCancel) {
                            listener!!.onPositionChanged(mCurrentPosition)
                        }
                        listAni.remove(animatorSet)
                    }

                    override fun onAnimationCancel(animator: Animator) {

                    }

                    override fun onAnimationRepeat(animator: Animator) {

                    }
                })
                animatorSet.start()
                listAni.add(animatorSet)
            }
        })

        dialog.show()
    }

    /**
     * Each slot is measured right after binding because its height depends on the bound text. For
     * example, heights of 120px and 100px give offsets of SENTENCE_OFFSET, +120 and +220.
     */
    private fun placeSentences() {
        bindSentence(firstSentence, getSentence(mCurrentPosition), 1f)
        firstSentence.translationY = SENTENCE_OFFSET.toFloat()
        val firstHeight = measureHeight(firstSentence)
        bindSentence(secondSentence, getSentence(mCurrentPosition + 1), 0.3f)
        secondSentence.translationY = (SENTENCE_OFFSET + firstHeight).toFloat()
        val secondHeight = measureHeight(secondSentence)
        bindSentence(thirdSentence, getSentence(mCurrentPosition + 2), 0f)
        thirdSentence.translationY = (SENTENCE_OFFSET + firstHeight + secondHeight).toFloat()
    }

    /**
     * A null sentence only hides the slot and leaves the old text in place. A bound slot has its
     * "great" views hidden so a previous line's praise does not show.
     */
    private fun bindSentence(layout: ViewGroup?, sentence: SentenceModel?, alpha: Float) {
        if (layout == null) {
            CourseLog.logInfo(TAG, "get null sentence view")
            return
        }

        if (sentence == null) {
            layout.alpha = 0f
            return
        }

        val roleIndex = indexOfRole(sentence.role, roles!!)
        val avatarView = layout.findViewById<ImageView>(R.id.avatar_image)
        val sentenceText = layout.findViewById<TextView>(R.id.sentence_text)
        val greatTextView = layout.findViewById<View>(R.id.great_text)
        val greatCountTextView = layout.findViewById<TextView>(R.id.great_count_text)

        if (avatarView == null || sentenceText == null || greatTextView == null || greatCountTextView == null) {
            CourseLog.logInfo(TAG, "get null sentence child view")
            return
        }

        greatCountTextView.alpha = 0f
        greatTextView.alpha = 0f

        // The user's own avatar comes from the login plugin. It is used when there is at most one
        // role, or when the line belongs to the user's role.
        if (roles!!.size <= 1 || roleIndex == selfRoleIndex) {
            val avatarUrl = PluginManager.safeGet(LoginAndRegisterApi::class.java).user.avatar
            avatarView.loadImgFromNetWork(avatarUrl)
        } else {
            avatarView.loadImgFromNetWork(sentence.avatarPath)
        }

        sentenceText.text = sentence.text
        layout.alpha = alpha

        val avatarParams = avatarView.layoutParams as RelativeLayout.LayoutParams
        val textParams = sentenceText.layoutParams as RelativeLayout.LayoutParams

        // The user's own lines are laid out on the right side
        if (roles != null && roles!!.size > 1 && roleIndex == selfRoleIndex) {
            // Right-aligned layout: the avatar's left margin puts it SMALL_MARGIN from the slot's
            // right edge, and the text leaves LARGE_MARGIN on its left to clear it.
            avatarParams.leftMargin = layout.width - avatarView.width - SMALL_MARGIN
            textParams.leftMargin = LARGE_MARGIN
            textParams.rightMargin = SMALL_MARGIN
        } else {
            avatarParams.leftMargin = SMALL_MARGIN
            textParams.leftMargin = SMALL_MARGIN
            textParams.rightMargin = LARGE_MARGIN
        }
    }

    /**
     * Linear exact-match search. An unknown name or an empty list yields 0, so such lines count as
     * the user's own whenever selfRoleIndex is 0.
     */
    private fun indexOfRole(name: String, names: List<String>): Int {
        for (i in 0 until names.size) {
            if (names[i].compareTo(name) == 0) {
                return i
            }
        }
        return 0
    }

    private fun resetViews() {
        firstSentence.alpha = 0f
        secondSentence.alpha = 0f
        thirdSentence.alpha = 0f

        mCountdownLayout.visibility = View.GONE
        // Listeners are removed before cancel because cancel fires onAnimationEnd. This keeps the
        // caller's countdown listener and the internal hint-text update from running on reset.
        countdownAnimator?.removeAllListeners()
        countdownAnimator?.cancel()
    }

    private fun measureHeight(view: View): Int {
        // The bound is this layout's own size, so before this layout has been measured both limits
        // are 0.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST))
        return view.measuredHeight
    }

    private fun getSentence(index: Int): SentenceModel? {
        return if (sentences!!.size > index) {
            sentences!![index]
        } else null
    }

    /**
     * Starts without the action dialog or the single-mode role reduction, taking selfRoleIndex
     * directly from the caller.
     */
    fun startSentences(ss: List<SentenceModel>, roles: List<String>, selfRoleIndex: Int) {
        mCurrentPosition = 0
        this.sentences = ss
        this.roles = roles
        this.selfRoleIndex = selfRoleIndex
        placeSentences()

        val animatorSet = getInitAnimator()
        animatorSet.addListener(object : AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Also clears any countdown offset and visibility left over from an earlier round.
                mCountdownLayout.translationY = 0f
                mCountdownLayout.visibility = View.GONE
                if (listener != null && !mCancel) {
                    listener!!.onPositionChanged(mCurrentPosition)
                }
                listAni.remove(animatorSet)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animatorSet.start()
        listAni.add(animatorSet)
    }

    /**
     * Does nothing once mCurrentPosition reaches the list size. For example, at position 2 of 4:
     * the first slot slides to 0 and fades out, the second moves to SENTENCE_OFFSET and brightens
     * to 1, and the third moves up and shows at 0.3.
     */
    fun advanceSentences() {
        if (mCurrentPosition < sentences!!.size) {
            val animatorSet = AnimatorSet()
            val animators = ArrayList<Animator>()

            var animator = ObjectAnimator.ofFloat(firstSentence, "translationY", firstSentence.translationY, 0f)
            animators.add(animator)
            if (getSentence(mCurrentPosition) != null) {
                animator = ObjectAnimator.ofFloat(firstSentence, "alpha", 1f, 0f)
                animators.add(animator)
            } else {
                firstSentence.alpha = 0f
            }

            animator = ObjectAnimator.ofFloat(secondSentence, "translationY", secondSentence.translationY, SENTENCE_OFFSET.toFloat())
            animators.add(animator)
            if (getSentence(mCurrentPosition + 1) != null) {
                animator = ObjectAnimator.ofFloat(secondSentence, "alpha", 0.3f, 1f)
                animators.add(animator)
            } else {
                secondSentence.alpha = 0f
            }

            // The target uses the second slot's height because that slot becomes the new first
            // line.
            animator = ObjectAnimator.ofFloat(thirdSentence, "translationY", thirdSentence.translationY, (SENTENCE_OFFSET + secondSentence.measuredHeight).toFloat())
            animators.add(animator)
            if (getSentence(mCurrentPosition + 2) != null) {
                animator = ObjectAnimator.ofFloat(thirdSentence, "alpha", 0f, 0.3f)
                animators.add(animator)
            } else {
                thirdSentence.alpha = 0f
            }

            // Incrementing before start means the end callback binds position+2 relative to the
            // new position. In the example, the freed slot gets index 5, which is null, so it
            // stays hidden.
            mCurrentPosition++
            animatorSet.playTogether(animators)
            animatorSet.duration = 500
            animatorSet.addListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Rotate the three sentence views so the old first one becomes the new third one
                    val temp = firstSentence
                    firstSentence = secondSentence
                    secondSentence = thirdSentence
                    thirdSentence = temp
                    // The recycled slot is parked below the new first and second slots using their
                    // last measured heights, before it is rebound.
                    thirdSentence.translationY = (SENTENCE_OFFSET + firstSentence.measuredHeight + secondSentence.measuredHeight).toFloat()
                    bindSentence(thirdSentence, getSentence(mCurrentPosition + 2), 0f)
                    // Unlike the slide-in animations, this path notifies even when mCancel is set.
                    if (listener != null && mCurrentPosition != 0) {
                        listener!!.onPositionChanged(mCurrentPosition)
                    }
                    listAni.remove(animatorSet)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            animatorSet.start()
            listAni.add(animatorSet)
        }
    }

    /**
     * Animates praise on the current first slot only. A count of 1 shows just the "great" text.
     * Otherwise a count such as 3 becomes "x3", bold italic with only the "x" at 32sp, plus the
     * Lottie background. The caller's listener follows only the "great" text animation.
     */
    fun showGreatAnimation(count: Int, listener: AnimatorListener) {
        val greatText = firstSentence.findViewById<View>(R.id.great_text)
        val greatCountText = firstSentence.findViewById<TextView>(R.id.great_count_text)
        val greatAnim = firstSentence.findViewById<LottieAnimationView>(R.id.great_bg_anim)
        if (greatText == null || greatCountText == null) {
            CourseLog.logInfo(TAG, "greatText or greatCountText is null, abort animation and follow-up ops")
            return
        }
        if (count != 1) {
            val countStr = GREAT_COUNT_FORMAT.format(count)
            val spanStr = SpannableString(countStr)
            spanStr.setSpan(StyleSpan(Typeface.BOLD), 0, countStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanStr.setSpan(StyleSpan(Typeface.ITALIC), 0, countStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanStr.setSpan(AbsoluteSizeSpan(DensityUtil.spToPx(context, 32f)),
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            greatCountText.text = spanStr
            greatAnim.playAnimation()
            createGreatAnimator(greatCountText).start()
        }
        val greatTextAnim = createGreatAnimator(greatText)
        greatTextAnim.addListener(listener)
        greatTextAnim.start()
    }

    /**
     * Fades in while rising 20dp over 300ms, holds, then starts fading out at 800+300=1100ms for
     * 300ms, about 1400ms in all. It registers itself in listAni before returning.
     */
    private fun createGreatAnimator(target: View): AnimatorSet {
        val alpha = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f).setDuration(FADE_DURATION)
        val translation = ObjectAnimator.ofFloat(target,
            "translationY",
            DisplayUtil.dpToPx(20f).toFloat(),
            0f).setDuration(FADE_DURATION)
        val dismissAnimator = ObjectAnimator.ofFloat(target, "alpha", 0f).setDuration(DISMISS_DURATION)
        dismissAnimator.startDelay = HOLD_DURATION + FADE_DURATION
        val animator = AnimatorSet().apply {
            playTogether(alpha, translation, dismissAnimator)
        }
        animator.addListener(object : AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                listAni.remove(animator)
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        listAni.add(animator)
        return animator
    }

    private fun getInitAnimator(): AnimatorSet {
        val animatorSet = AnimatorSet()
        // Slides the inner layout up from one full layout-height below its current offset back to
        // that offset. The end alphas match the 1/0.3/0 values from placeSentences, and the third
        // slot's 0-to-0 keeps it hidden.
        val marginAnim = ObjectAnimator.ofFloat(innerSentenceLayout, "translationY", height + innerSentenceLayout.translationY, innerSentenceLayout.translationY)
        val firstAnim = ObjectAnimator.ofFloat(firstSentence, "alpha", 0f, 1f)
        val secondAnim = ObjectAnimator.ofFloat(secondSentence, "alpha", 0f, 0.3f)
        val thirdAnim = ObjectAnimator.ofFloat(thirdSentence, "alpha", 0f, 0f)
        animatorSet.playTogether(marginAnim, firstAnim, secondAnim, thirdAnim)
        animatorSet.duration = 1000
        return animatorSet
    }

    fun startCountdown(animatorListener: AnimatorListener) {
        // With no current sentence it returns before starting anything, so the caller's listener
        // is never called.
        val itemModel = getSentence(mCurrentPosition) ?: return

        val roleIndex = indexOfRole(itemModel.role, roles!!)

        val marginParams = mCountdownLayout.layoutParams as LinearLayout.LayoutParams
        val recordHintMarginParams = recordHintView!!.layoutParams as LinearLayout.LayoutParams
        // The countdown and record hint line up with the current line: a narrower left margin for
        // the user's right-side lines, a wider one otherwise.
        if (roles != null && roles!!.size > 1 && roleIndex == selfRoleIndex) {
            marginParams.leftMargin = LARGE_MARGIN
            recordHintMarginParams.leftMargin = LARGE_MARGIN
        } else {
            marginParams.leftMargin = EXTRA_LARGE_MARGIN
            recordHintMarginParams.leftMargin = EXTRA_LARGE_MARGIN
        }

        mCountdownLayout.visibility = View.VISIBLE
        // Plays quiz_countdown_3, then _2, then _1; each fades over 750ms and the last two wait
        // 250ms first, 2750ms in total with the decelerate interpolator applied to each child.
        val countDown1 = mCountdownLayout.findViewById<View>(R.id.quiz_countdown_3)
        val countDown2 = mCountdownLayout.findViewById<View>(R.id.quiz_countdown_2)
        val countDown3 = mCountdownLayout.findViewById<View>(R.id.quiz_countdown_1)
        val animator1 = createCountdownAnimator(countDown1)
        val animator2 = createCountdownAnimator(countDown2)
        animator2.startDelay = 250
        val animator3 = createCountdownAnimator(countDown3)
        animator3.startDelay = 250

        countdownAnimator = AnimatorSet()
        countdownAnimator!!.playSequentially(animator1, animator2, animator3)
        countdownAnimator!!.interpolator = DecelerateInterpolator()
        countdownAnimator!!.addListener(animatorListener)
        countdownAnimator!!.addListener(object : AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // On end the countdown is hidden, the hint switches to its end text, and the field is
            // cleared so setCancel and resume become no-ops until the next countdown.
            override fun onAnimationEnd(animation: Animator) {
                mCountdownLayout.visibility = View.INVISIBLE
                countdownAnimator?.let {
                    listAni.remove(it)
                }
                recordHintView!!.setText(R.string.block_course_quiz_record_hint_count_down_end)
                countdownAnimator = null
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        if (countdownAnimator != null) {
            countdownAnimator!!.start()
            listAni.add(countdownAnimator!!)
        }
    }

    /**
     * The view is made visible at full alpha as soon as the animator is built, before the set
     * starts. So all three digits appear opaque together and each one then fades in turn.
     */
    private fun createCountdownAnimator(countDown1: View?): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(countDown1, "alpha", 1f, 0f)
        animator.duration = 750
        if (null != countDown1) {
            countDown1.visibility = View.VISIBLE
            countDown1.alpha = 1f
        }
        return animator
    }

    /**
     * Each set is removed through the iterator before cancel. Cancel fires end callbacks that call
     * listAni.remove, and since the set is already gone that call finds nothing and does not
     * change the list mid-iteration. Cancelling an advance still runs its end callback, so the
     * slots rotate.
     */
    fun cancelAnimations() {
        val iterator: MutableIterator<AnimatorSet> = listAni.iterator()
        var animator: AnimatorSet;
        while (iterator.hasNext()) {
            animator = iterator.next()
            iterator.remove()
            animator.cancel()
        }
    }

    /**
     * Shown only while the hint has never been dismissed.
     */
    fun showRecordHint() {
        if (!hasShownHint) {
            recordHintView!!.visibility = View.VISIBLE
            recordHintView!!.setText(R.string.block_course_quiz_record_hint)
        }
    }

    fun hideRecordHint() {
        // The flag is persisted only when the hint was actually visible, so a hide without an
        // earlier show does not use up the one-time hint.
        if (!hasShownHint && recordHintView!!.visibility == View.VISIBLE) {
            recordHintView!!.visibility = View.INVISIBLE
            AppPreferences.instance.putBoolean("key.course.quiz.result.has_show_hint", true)
            hasShownHint = true
        }
    }

    /**
     * Receives the index of the sentence now in the first slot, after a slide-in, an advance, or
     * resume.
     */
    interface SentencePositionListener {
        fun onPositionChanged(position: Int)
    }

    companion object {
        private const val TAG = "QuizContentLayout"
        private const val FADE_DURATION = 300L
        private const val HOLD_DURATION = 800L
        private const val DISMISS_DURATION = 300L

        /**
         * Computed once from screen metrics when the class loads, in pixels.
         */
        private val SENTENCE_PADDING = DensityUtil.getScreenWidth() / 10
        private val SENTENCE_OFFSET = DisplayUtil.dpToPx(50f)
        private val SMALL_MARGIN = DisplayUtil.dpToPx(30f)
        private val LARGE_MARGIN = DisplayUtil.dpToPx(60f)
        private val EXTRA_LARGE_MARGIN = DisplayUtil.dpToPx(90f)

        private val GREAT_COUNT_FORMAT = "x%d"
    }
}
