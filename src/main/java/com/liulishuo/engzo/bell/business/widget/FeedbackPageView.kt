/*
 * Shows a series of feedback questions one page at a time inside contentLayout, records the option
 * picked on each page, and ends with a submit-success page. bindData must be called first: it
 * stores the questions and extra id, then shows the starting page through showQuestion, which only
 * moves forward. A tap on an option builds a FeedbackParam, appends it to the shared result list,
 * advances to the next index and notifies listeners. Past the last question, the success page
 * replaces the content and the whole list goes to onFeedbackDoneCallback. Page swaps slide and
 * fade the old page out, and touches are intercepted while that runs.
 */
package com.liulishuo.engzo.bell.business.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.model.FeedbackParam
import com.liulishuo.engzo.bell.business.model.FeedbackQuestion
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.session.widget.ToggleableRadioButton

class FeedbackPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Collects one FeedbackParam per answered page, in answer order, and is passed whole to
     * onFeedbackDoneCallback.
     */
    private val feedbackResult = mutableListOf<FeedbackParam>()

    private lateinit var extraId: String
    private lateinit var feedbackQuestions: List<FeedbackQuestion>
    var onFeedbackDoneCallback: ((List<FeedbackParam>) -> Unit)? = null
    var onFeedbackSelectedCallback: ((FeedbackParam) -> Unit)? = null
    /**
     * Receives every index that showQuestion accepts, including the index one past the last
     * question when the success page appears.
     */
    var onFeedbackQuestionChangeListener: ((Int) -> Unit)? = null

    init {
        inflater.inflate(R.layout.view_feedback_page, this, true)
    }

    /**
     * Starts at -1 so that any initial index of 0 or more passes the forward-only check in
     * showQuestion.
     */
    private var currentIndex = -1

    fun bindData(extraId: String, feedbackQuestions: List<FeedbackQuestion>, initialIndex: Int) {
        this.extraId = extraId
        this.feedbackQuestions = feedbackQuestions
        showQuestion(initialIndex, false)
    }

    @SuppressLint("SetTextI18n")
    private fun showQuestion(index: Int, track: Boolean) {
        // Only a strictly larger index is shown, so a repeated or backward request is ignored.
        if (currentIndex >= index) {
            return
        }
        currentIndex = index

        onFeedbackQuestionChangeListener?.invoke(index)

        // An index past the end, such as 3 for three questions, means all are answered and leads
        // to the success page.
        val feedbackQuestion = feedbackQuestions.getOrNull(index)
        if (feedbackQuestion == null) {
            showSubmitSuccess(track)
            return
        }

        inflateQuestion(index, track)
    }

    @SuppressLint("SetTextI18n")
    private fun inflateQuestion(index: Int, track: Boolean) {
        val question = feedbackQuestions[index]
        // Inflated detached so that switchView decides when it enters contentLayout.
        val questionView = inflater.inflate(R.layout.view_bell_feedback_emoji_options, this, false)
        val onFeedbackCheckedListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                /*
                 * index 1 为默认选项
                 */
                val choice = when (buttonView.id) {
                    // The tapped button sets the recorded index: good maps to the first option,
                    // bad to the last, and anything else to the middle option 1.
                    R.id.goodImage -> 0
                    R.id.badImage -> question.options.lastIndex
                    else -> 1
                }

                // getOrElse gives an empty feedback string if the choice is out of range, e.g.
                // choice 1 when there is a single option.
                val param = FeedbackParam(
                    question = question.id,
                    feedback = question.options.getOrElse(choice) { "" },
                    extraId = extraId,
                    feedbackIndex = choice
                )
                feedbackResult.add(param)

                // The next page is requested before onFeedbackSelectedCallback runs, so after the
                // last answer onFeedbackDoneCallback fires first.
                showQuestion(index + 1, track)
                onFeedbackSelectedCallback?.invoke(param)
            }
        }

        // With two options the neutral slot is hidden and only good and bad are wired; with three
        // or more it is shown.
        if (question.options.count() >= 3) {
            questionView.findViewById<LinearLayout>(R.id.neutralOption).visibility = View.VISIBLE
        } else {
            questionView.findViewById<LinearLayout>(R.id.neutralOption).visibility = View.GONE
        }

        // Option 0 goes to the good slot and the last option to the bad slot; any index in between
        // uses the neutral slot.
        question.options.forEachIndexed { i, option ->
            when (i) {
                0 -> {
                    questionView
                        .findViewById<ToggleableRadioButton>(R.id.goodImage)
                        .setOnCheckedChangeListener(onFeedbackCheckedListener)
                    questionView.findViewById<TextView>(R.id.goodText).text = option
                }
                question.options.lastIndex -> {
                    questionView.findViewById<TextView>(R.id.badText).text = option
                    questionView
                        .findViewById<ToggleableRadioButton>(R.id.badImage)
                        .setOnCheckedChangeListener(onFeedbackCheckedListener)
                }
                else -> {
                    questionView
                        .findViewById<ToggleableRadioButton>(R.id.neutralImage)
                        .setOnCheckedChangeListener(onFeedbackCheckedListener)
                    questionView.findViewById<TextView>(R.id.neutralText).text = option
                }
            }
        }

        /*
         * 页面其余部份
         */
        questionView.findViewById<TextView>(R.id.questionTitle)
            .text = question.title
        // Shows a 1-based position, e.g. index 0 of 3 questions reads 1/3.
        questionView.findViewById<TextView>(R.id.pageOfTotal)
            .text = "${index + 1}/${feedbackQuestions.size}"
        // Animation is always requested here, so it runs whenever contentLayout already holds a
        // page; the first page is simply added.
        switchView(
            findViewById<FrameLayout>(R.id.contentLayout).getChildAt(0),
            questionView,
            true
        )
    }

    @SuppressLint("SetTextI18n")
    private fun showSubmitSuccess(track: Boolean) {
        val successView = inflater.inflate(
            R.layout.bell_feedback_page_submit_success,
            this,
            false
        )
        val oldView = findViewById<FrameLayout>(R.id.contentLayout)
            .getChildAt(0)
        // With no current page, or when track is false as on the bindData path, the success view
        // is swapped in at once; otherwise it is added after the old page fades out.
        if (oldView == null || !track) {
            findViewById<FrameLayout>(R.id.contentLayout).removeView(oldView)
            findViewById<FrameLayout>(R.id.contentLayout).addView(successView)
        } else {
            animateOut(oldView) {
                findViewById<FrameLayout>(R.id.contentLayout).removeView(oldView)
                findViewById<FrameLayout>(R.id.contentLayout).addView(successView)
            }
        }
        // Invoked right away, not after the animation, with the accumulated answers.
        onFeedbackDoneCallback?.invoke(feedbackResult)
    }

    private fun switchView(oldView: View?, newView: View, track: Boolean) {
        if (oldView == null || !track) {
            findViewById<FrameLayout>(R.id.contentLayout).removeView(oldView)
            findViewById<FrameLayout>(R.id.contentLayout).addView(newView)
        } else {
            animateSwitch(oldView, newView)
        }
    }

    private fun animateSwitch(oldView: View, newView: View) {
        animateOut(oldView) {
            findViewById<FrameLayout>(R.id.contentLayout).removeView(oldView)
            findViewById<FrameLayout>(R.id.contentLayout).addView(newView)
            animateInElements(newView)
        }
    }

    /**
     * Only the title animation carries a listener, so callback runs when that fade ends; the other
     * elements fade alongside it with no duration set here.
     */
    private fun animateOut(view: View, callback: () -> Unit) {
        // This is negative 80dp in pixels, so the outgoing texts slide left by that much while
        // fading.
        val minContentTranslation = -DensityUtil.dip2px(context, 80f).toFloat()
        view.findViewById<TextView>(R.id.pageOfTotal)
            .animate()
            .translationX(minContentTranslation)
            .alpha(0f)
            .start()
        view.findViewById<TextView>(R.id.questionTitle)
            .animate()
            .translationX(minContentTranslation)
            .alpha(0f)
            .start()
        view.findViewById<TextView>(R.id.title)
            .animate()
            .translationX(minContentTranslation)
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator?) {
                    super.onAnimationStart(animator)
                    // Blocks touches to the page's children while it is leaving, through
                    // onInterceptTouchEvent.
                    intercepting = true
                }

                override fun onAnimationEnd(animator: Animator?) {
                    super.onAnimationEnd(animator)
                    // The views are swapped before touches are allowed again.
                    callback()
                    intercepting = false
                }
            })
            .start()
        view.findViewById<RadioGroup>(R.id.optionsLayout)
            .animate()
            .alpha(0f)
            .start()
    }

    private fun animateInElements(view: View) {
        // Incoming texts start 80dp to the right and invisible, then slide to 0 over 400 ms.
        val attributeFireY = DensityUtil.dip2px(context, 80f).toFloat()

        view.findViewById<TextView>(R.id.pageOfTotal).alpha = 0f
        view.findViewById<TextView>(R.id.pageOfTotal).translationX = attributeFireY
        // The page counter and title settle at half opacity, while the question title reaches full
        // opacity.
        view.findViewById<TextView>(R.id.pageOfTotal)
            .animate()
            .translationX(0f)
            .alpha(0.5f)
            .setDuration(400)
            .start()

        view.findViewById<TextView>(R.id.questionTitle).alpha = 0f
        view.findViewById<TextView>(R.id.questionTitle).translationX = attributeFireY
        view.findViewById<TextView>(R.id.questionTitle)
            .animate()
            .translationX(0f)
            .setDuration(400)
            .alpha(1f)
            .start()

        view.findViewById<TextView>(R.id.title).alpha = 0f
        view.findViewById<TextView>(R.id.title).translationX = attributeFireY
        view.findViewById<TextView>(R.id.title)
            .animate()
            .translationX(0f)
            .setDuration(400)
            .alpha(0.5f)
            .start()

        // The options only fade toward full opacity; their alpha is not preset, so they start from
        // whatever the inflated layout gives.
        view.findViewById<RadioGroup>(R.id.optionsLayout)
            .animate()
            .alpha(1f)
            .setDuration(400)
            .start()
    }

    /**
     * True only between the start and end of the outgoing title animation.
     */
    @Volatile
    private var intercepting = false

    override fun onInterceptTouchEvent(ev: MotionEvent) = intercepting

}
