/*
 * Walks the user through a list of feedback questions one screen at a time and records each chosen
 * answer as a FeedbackParam in feedbackResults, which callers read through feedbackResult. bind
 * must run first: it stores the lateinit ids and questions, sets the tip text and shows question
 * 0. Each answer normally calls showQuestion with the next index, and running past the end shows
 * the success layout. A three-option question whose options match the emoji string sets gets the
 * emoji layout, and any other question gets the normal radio layout. If a pendingQuestion was
 * bound and an emoji answer is one of the first two "can go type" options, a free-text screen
 * takes over, and submitting it leads to success.
 */
package com.liulishuo.lingodarwin.session.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.center.util.KeyboardUtil
import com.liulishuo.lingodarwin.session.SessionResources.ColorRes
import com.liulishuo.lingodarwin.session.SessionResources.LayoutRes
import com.liulishuo.lingodarwin.session.SessionResources.ResourceIds
import com.liulishuo.lingodarwin.session.SessionResources.StringRes
import com.liulishuo.lingodarwin.session.SessionResources.drawable
import com.liulishuo.lingodarwin.session.model.FeedbackObject
import com.liulishuo.lingodarwin.session.model.FeedbackParam
import com.liulishuo.lingodarwin.session.model.FeedbackQuestion
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class SessionFeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Built once from the view's context and reused for the question, emoji, normal and success
     * layouts.
     */
    private val inflater = LayoutInflater.from(context)

    /**
     * Set only in bind, so reading these before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var extraId: String
    private lateinit var feedbackQuestions: List<FeedbackQuestion>
    /**
     * Optional free-text follow-up question; while it is null, showTypeContent returns at once and
     * isCanGoAnswer is false.
     */
    private var pendingQuestion: FeedbackQuestion? = null
    /**
     * Answers are appended in the order they are given, and nothing in this class removes them, so
     * a second bind keeps earlier answers.
     */
    private val feedbackResults: MutableList<FeedbackParam> = mutableListOf()

    /**
     * String resource ids; they stay 0 until bind stores real values.
     */
    private var successTitleRes: Int = 0
    private var tipTextRes: Int = 0
    /**
     * Root handed to TransitionManager; null falls back to this view.
     */
    private var transitionRoot: ViewGroup? = null
    /**
     * Invoked after the free-text screen is built, and the dismiss callback is invoked once the
     * success layout is added.
     */
    var onTypeContentShowCallback: (() -> Unit)? = null
    var onTypeContentDismissCallback: (() -> Unit)? = null

    /**
     * Set true when a title slide starts and false when it ends; onInterceptTouchEvent returns it
     * so children get no touches while screens are swapping.
     */
    @Volatile
    private var intercepting: Boolean = false
    /**
     * Copied into every FeedbackObject recorded by this view.
     */
    private var explanationType: Int = 0
    /**
     * Screen width in pixels, used as the offset for titles sliding out to the left and in from
     * the right.
     */
    private val slideDistance = DensityUtil.getScreenWidth().toFloat()
    /**
     * Returns the live list itself under a read-only type, so answers added later also show up in
     * a list obtained earlier.
     */
    val feedbackResult: List<FeedbackParam>
        get() = feedbackResults

    /**
     * The current screen is always its child at index 0; every swap reads getChildAt(0) as the old
     * content.
     */
    private val contentLayout: ViewGroup

    /**
     * The base layout is inflated into this view first, because contentLayout can only be found
     * after that.
     */
    init {
        inflater.inflate(LayoutRes.session_feedback_view_layout, this)
        contentLayout = findViewById(ResourceIds.content_layout)
    }

    /**
     * With an empty question list, showQuestion(0) finds no question and goes straight to the
     * success screen.
     */
    fun bind(
        transitionRoot: ViewGroup? = this,
        extraId: String,
        explanationType: Int,
        successRes: Int,
        tipTextRes: Int,
        feedbackQuestion: List<FeedbackQuestion>,
        pendingQuestion: FeedbackQuestion? = null
    ) {
        this.extraId = extraId
        this.feedbackQuestions = feedbackQuestion
        this.explanationType = explanationType
        this.pendingQuestion = pendingQuestion
        this.successTitleRes = successRes
        this.tipTextRes = tipTextRes
        this.transitionRoot = transitionRoot

        // The Int overload of setText treats tipTextRes as a string resource id.
        findViewById<TextView>(ResourceIds.feedbackTip).setText(this.tipTextRes)

        showQuestion(0)
    }

    /**
     * Builds the free-text screen for pendingQuestion and slides it in over the current emoji
     * question.
     */
    private fun showTypeContent() {
        val question = pendingQuestion ?: return
        val content =
            LayoutInflater.from(context)
                .inflate(LayoutRes.session_feedback_view_type_content_queston_layout, this, false)

        // The counter starts at 0 of 300 before any typing.
        val countText = content.findViewById<TextView>(ResourceIds.countText)
        countText.text = context.getString(
            StringRes.session_feedback_type_content_length_limit, 0, 300
        )
        content.findViewById<TextView>(ResourceIds.feedback_title).text = question.title
        // LengthFilter caps input at 300 characters, the same limit the counter shows.
        content.findViewById<EditText>(ResourceIds.editText).filters =
            arrayOf(InputFilter.LengthFilter(300))
        // Every edit refreshes the counter and toggles the submit button: with non-empty text it
        // turns green and gets a click listener; with empty text it turns gray and its listener is
        // removed, so tapping it does nothing.
        content.findViewById<EditText>(ResourceIds.editText)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    content.findViewById<TextView>(ResourceIds.countText).text =
                        context.getString(
                            StringRes.session_feedback_type_content_length_limit, s.length, 300
                        )
                    if (s.toString().isNotEmpty()) {
                        content.findViewById<TextView>(ResourceIds.submitButton)
                            .setBackgroundResource(drawable.bg_green_corner_17_5_dp)
                        content.findViewById<TextView>(ResourceIds.submitButton)
                            .setOnClickListener {
                                // The answer uses the EditText contents at click time and the
                                // pending question's id, then the keyboard is hidden and the
                                // success screen is shown.
                                feedbackResults.add(
                                    FeedbackParam(
                                        question = question.id,
                                        feedbackObject = FeedbackObject(
                                            feedback = content.findViewById<EditText>(ResourceIds.editText)
                                                .text.toString(),
                                            explanationType = explanationType
                                        ),
                                        extraId = extraId
                                    )
                                )
                                KeyboardUtil.hideKeyboard(it)
                                showSuccess()
                                BehaviorTracker.reportClick(it)
                            }
                    } else {
                        content.findViewById<TextView>(ResourceIds.submitButton)
                            .setBackgroundResource(drawable.bg_gray_corner_17_5_dp)
                        content.findViewById<TextView>(ResourceIds.submitButton).setOnClickListener(
                            null
                        )
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        // Keep the parent from intercepting touches while the text is being edited
        content.findViewById<EditText>(ResourceIds.editText).setOnTouchListener(TouchInterceptListener)

        // replaceContent needs a non-null old view; this screen is only opened from an emoji
        // answer, so a question screen is already present.
        val oldContent = contentLayout.getChildAt(0)
        replaceContent(oldContent, content)
        // The tip fades out and is then set GONE so it stops taking layout space.
        findViewById<TextView>(ResourceIds.feedbackTip).animate().alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    findViewById<TextView>(ResourceIds.feedbackTip).visibility =
                        View.GONE
                }
            })
            .start()

        // Input, counter and button fade in after 300 ms, the same length as the title slide in
        // replaceContent.
        with(content.findViewById<View>(ResourceIds.editText)) {
            alpha = 0f
            animate().setStartDelay(300).alpha(1f).start()
        }
        with(content.findViewById<View>(ResourceIds.countText)) {
            alpha = 0f
            animate().setStartDelay(300).alpha(1f).start()
        }
        with(content.findViewById<View>(ResourceIds.submitButton)) {
            alpha = 0f
            animate().setStartDelay(300).alpha(1f).start()
        }

        onTypeContentShowCallback?.invoke()
        // Animates the layout changes made in this frame under transitionRoot, or under this view
        // when it is null.
        TransitionManager.beginDelayedTransition(transitionRoot ?: this)
    }

    @SuppressLint("SetTextI18n")
    private fun showQuestion(index: Int) {
        // getOrNull turns running past the end into the success screen; with two questions,
        // answering index 1 calls showQuestion(2), which gets null.
        val question = feedbackQuestions.getOrNull(index)
        if (question == null) {
            showSuccess()
            return
        }
        if (question.isEmojiQuestion()) {
            setUpEmojiView(index)
        } else {
            setUpNormalFeedbackView(index)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setUpEmojiView(index: Int) {
        // Index is in range here because showQuestion already checked it with getOrNull.
        val question = feedbackQuestions[index]
        val view =
            inflater.inflate(LayoutRes.session_feedback_view_emoji_layout, this, false)
        val notBadRadioBtn =
            view.findViewById<RadioButton>(ResourceIds.not_bad_radiobutton)
        val goodRadioBtn =
            view.findViewById<RadioButton>(ResourceIds.good_radiobutton)
        val veryGoodRadioBtn =
            view.findViewById<RadioButton>(ResourceIds.very_good_radiobutton)

        val notBadText = view.findViewById<TextView>(ResourceIds.not_bad_text)
        val goodText = view.findViewById<TextView>(ResourceIds.good_text)
        val veryGoodText = view.findViewById<TextView>(ResourceIds.very_good_text)
        val selectedTextColor = ContextCompat.getColor(context, ColorRes.title_text_color)

        // One listener serves all three emoji buttons: it maps the button id to its caption,
        // colours that caption, and records the caption text as the answer. Any id other than the
        // first two takes the last branch.
        val listener =
            CompoundButton.OnCheckedChangeListener { buttonView, _ ->
                val option =
                    when {
                        buttonView.id == ResourceIds.not_bad_radiobutton -> {
                            notBadText.setTextColor(selectedTextColor)
                            notBadText.text.toString()
                        }
                        buttonView.id == ResourceIds.good_radiobutton -> {
                            goodText.setTextColor(selectedTextColor)
                            goodText.text.toString()
                        }
                        else -> {
                            veryGoodText.setTextColor(selectedTextColor)
                            veryGoodText.text.toString()
                        }
                    }

                feedbackResults.add(
                    FeedbackParam(
                        question.id,
                        FeedbackObject(feedback = option, explanationType = explanationType),
                        extraId = extraId
                    )
                )
                // After recording, the flow either detours to the free-text screen or moves to the
                // next question.
                if (isCanGoAnswer(question, option)) {
                    showTypeContent()
                } else {
                    showQuestion(index + 1)
                }
            }

        val radioBtns =
            listOf(
                notBadRadioBtn,
                goodRadioBtn,
                veryGoodRadioBtn
            )

        val radioTexts =
            listOf(
                notBadText,
                goodText,
                veryGoodText
            )

        // Buttons beyond the number of options are hidden and get no listener; with two options,
        // the third button is GONE.
        radioBtns.forEachIndexed { i, rb ->
            val option = question.options.getOrNull(i)
            if (option == null) {
                rb.visibility = View.GONE
            } else {
                rb.visibility = View.VISIBLE
                rb.setOnCheckedChangeListener(listener)
                radioTexts[i].text = question.options[i]
            }
        }

        // The title is numbered only when there is more than one question, so index 1 shows as "2.
        // title".
        view.findViewById<TextView>(ResourceIds.feedback_title).apply {
            text =
                when {
                    feedbackQuestions.size == 1 -> question.title
                    else -> "${index + 1}. ${question.title}"
                }
        }
        // On the first question contentLayout is empty, so swapContent adds the view without any
        // slide.
        val oldContent = contentLayout.getChildAt(0)
        swapContent(oldContent = oldContent, newContent = view)
    }

    @SuppressLint("SetTextI18n")
    private fun setUpNormalFeedbackView(index: Int) {
        val question = feedbackQuestions[index]
        val view =
            inflater.inflate(LayoutRes.session_feedback_view_normal_layout, this, false)
        // Here the option text goes on the radio button itself, and its listener reads the answer
        // back from the button's text.
        val radioBtns =
            listOf(
                view.findViewById<RadioButton>(ResourceIds.not_bad_radiobutton),
                view.findViewById(ResourceIds.good_radiobutton),
                view.findViewById(ResourceIds.very_good_radiobutton)
            )
        radioBtns.forEachIndexed { i, rb ->
            val option = question.options.getOrNull(i)
            if (option == null) {
                rb.visibility = View.GONE
            } else {
                rb.visibility = View.VISIBLE
                rb.text = option
            }
            // The listener is set on every button, including hidden ones, and always moves on to
            // the next question.
            rb.setOnCheckedChangeListener { buttonView, _ ->
                val option = buttonView.text.toString()
                feedbackResults.add(
                    FeedbackParam(
                        question.id,
                        FeedbackObject(feedback = option, explanationType = explanationType),
                        extraId = extraId
                    )
                )
                showQuestion(index + 1)
            }
        }
        view.findViewById<TextView>(ResourceIds.feedback_title).apply {
            text =
                when {
                    feedbackQuestions.size == 1 -> question.title
                    else -> "${index + 1}. ${question.title}"
                }
        }
        val oldContent = contentLayout.getChildAt(0)
        swapContent(oldContent = oldContent, newContent = view)
    }

    @SuppressLint("SetTextI18n")
    private fun showSuccess() {
        // Success title text comes from successTitleRes stored by bind.
        val success =
            inflater.inflate(LayoutRes.session_feedback_view_success_layout, this, false)
        success.findViewById<TextView>(ResourceIds.feedback_title).apply { setText(successTitleRes) }
        val oldContent = contentLayout.getChildAt(0)
        // With no current screen, success is added at once, the dismiss callback fires and the tip
        // is hidden; otherwise the old screen fades out and SuccessDismissListener does the same
        // work when the fade ends.
        if (oldContent == null) {
            contentLayout.addView(success)
            onTypeContentDismissCallback?.invoke()
            findViewById<View>(ResourceIds.feedbackTip).visibility = View.GONE
            return
        }
        oldContent.animate().alpha(0f).setListener(
            SuccessDismissListener(
                oldContent,
                this,
                success
            )
        ).start()
    }

    /**
     * Adds the first screen directly and animates any later one through replaceContent.
     */
    private fun swapContent(
        oldContent: View?,
        newContent: View
    ) {
        if (oldContent == null) {
            contentLayout.addView(newContent)
        } else {
            replaceContent(oldContent, newContent)
        }
    }

    private fun replaceContent(oldContent: View, newContent: View) {
        // The new view is added before the old one is removed, so both are on screen while they
        // animate.
        contentLayout.addView(newContent)
        // The old title slides left by one screen width over 300 ms. Only this animation carries
        // the listener, so removing the old view and clearing intercepting both wait for it to
        // end.
        oldContent
            .findViewById<View>(ResourceIds.feedback_title)
            .animate()
            .apply {
                duration = 300
                translationX(-slideDistance)
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        intercepting = true
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        contentLayout.removeView(oldContent)
                        intercepting = false
                    }
                })
            }
            .start()

        // The old option area fades out at the same time at the default duration.
        oldContent.findViewById<View>(ResourceIds.optionLayout)
            .animate()
            .alpha(0f)
            .start()

        // The new title starts one screen width to the right and slides to 0.
        newContent
            .findViewById<View>(ResourceIds.feedback_title)
            .apply {
                translationX =
                    slideDistance
            }
            .animate()
            .translationX(0f)
            .start()

        // The safe call skips the fade-in when the new content has no optionLayout view.
        newContent.findViewById<View>(ResourceIds.optionLayout)?.apply {
            alpha = 0f
            animate().setStartDelay(300).alpha(1f).start()
        }
    }

    /**
     * True only for exactly three options where each position matches one of four strings for that
     * position: the three emoji sets plus the matching "can go type" string. For example, options
     * equal to can_go_type_1, _2 and _3 in order count as emoji.
     */
    private fun FeedbackQuestion.isEmojiQuestion(): Boolean {
        if (options.size != 3) {
            return false
        }
        val option1List =
            listOf(
                context?.getString(StringRes.emoji_feedback_option1_1) ?: "",
                context?.getString(StringRes.emoji_feedback_option2_1) ?: "",
                context?.getString(StringRes.emoji_feedback_option3_1) ?: "",
                context.getString(StringRes.emoji_feedback_option_can_go_type_1)
            )

        val option2List =
            listOf(
                context?.getString(StringRes.emoji_feedback_option1_2) ?: "",
                context?.getString(StringRes.emoji_feedback_option2_2) ?: "",
                context?.getString(StringRes.emoji_feedback_option3_2) ?: "",
                context.getString(StringRes.emoji_feedback_option_can_go_type_2)
            )

        val option3List =
            listOf(
                context?.getString(StringRes.emoji_feedback_option1_3) ?: "",
                context?.getString(StringRes.emoji_feedback_option2_3) ?: "",
                context?.getString(StringRes.emoji_feedback_option3_3) ?: "",
                context.getString(StringRes.emoji_feedback_option_can_go_type_3)
            )
        return option1List.contains(options[0])
                && option2List.contains(options[1])
                && option3List.contains(options[2])
    }

    /**
     * While intercepting is true this view takes every touch, so a tap during a slide cannot reach
     * the outgoing or incoming options.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return intercepting
    }

    /**
     * True only when a pendingQuestion is bound, the question holds all three "can go type"
     * strings, and the chosen option is the first or second of them; choosing the third returns
     * false, so the flow advances instead.
     */
    private fun isCanGoAnswer(question: FeedbackQuestion, selectedOption: String): Boolean {
        if (question.options.size != 3) {
            return false
        }
        val option =
            listOf(
                context.getString(StringRes.emoji_feedback_option_can_go_type_1),
                context.getString(StringRes.emoji_feedback_option_can_go_type_2),
                context.getString(StringRes.emoji_feedback_option_can_go_type_3)
            )
        return pendingQuestion != null &&
                question.options.contains(option[0]) && question.options.contains(option[1]) &&
                question.options.contains(option[2]) &&
                (
                        selectedOption == context.getString(
                            StringRes.emoji_feedback_option_can_go_type_1
                        ) ||
                                selectedOption == context.getString(
                            StringRes.emoji_feedback_option_can_go_type_2
                        )
                        )
    }

    /**
     * Runs after the old screen's fade: it hides the old view without removing it, adds the
     * success view, fires the dismiss callback, hides the tip, and starts a layout transition.
     */
    private class SuccessDismissListener(
        private val oldContent: View,
        private val feedbackView: SessionFeedbackView,
        private val successView: View
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            oldContent.visibility = View.GONE
            feedbackView.contentLayout.addView(successView)
            feedbackView.onTypeContentDismissCallback?.invoke()
            feedbackView.findViewById<View>(ResourceIds.feedbackTip).visibility =
                View.GONE
            TransitionManager.beginDelayedTransition(feedbackView.transitionRoot ?: feedbackView)
        }
    }

    /**
     * Stops the parent from intercepting while the EditText is touched, and releases that on
     * ACTION_UP.
     */
    private object TouchInterceptListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                else -> {
                }
            }
            // Returning false leaves the event to the EditText, so typing and cursor placement
            // still work.
            return false
        }
    }
}
