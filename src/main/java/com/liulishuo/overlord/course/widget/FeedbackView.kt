/*
 * Shows a series of feedback questions one at a time and slides each new page in from the right
 * while the previous one slides out to the left. setFeedback stores the questions and starts at
 * index 0. Checking a radio button appends a FeedbackParam to feedbackResult and calls showOption
 * with the next index. Once the index runs past the list, a success page appears: it is a banner
 * built from quizResultDmpFeedback when that is set, and a plain layout otherwise. Touch events
 * are intercepted while a slide runs, and emoji-style questions use a different layout from normal
 * ones.
 */
package com.liulishuo.overlord.course.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.model.FeedbackObject
import com.liulishuo.overlord.course.model.FeedbackOption
import com.liulishuo.overlord.course.model.FeedbackParam
import com.liulishuo.overlord.course.model.QuizResultFeedback

class FeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val contentContainer: ViewGroup
    /**
     * This is set only by setFeedback, and showOption throws if it runs before that.
     */
    private lateinit var feedbackOptions: List<FeedbackOption>

    /**
     * It gets one entry per answered question, in answer order. Nothing in this class clears it,
     * so calling setFeedback again adds to the earlier answers.
     */
    val feedbackResult: MutableList<FeedbackParam> = mutableListOf()

    /**
     * This is read only when the last question is answered, so it must be set before then for the
     * banner page to appear.
     */
    var quizResultDmpFeedback: QuizResultFeedback? = null

    /**
     * It is set to the full screen width so that the outgoing page leaves the screen completely
     * and the incoming page starts just past the right edge.
     */
    private val slideDistance: Float = DensityUtil.getScreenWidth().toFloat()

    /**
     * Animator callbacks write this field and onInterceptTouchEvent reads it.
     */
    @Volatile
    private var interceptTouch = false

    private var explanationType: Int = 0
    private var extraId: String? = null

    init {
        inflater.inflate(R.layout.feedback_view_layout, this)
        // The layout is inflated into this view first, so content_layout exists before any page is
        // switched in.
        contentContainer = findViewById(R.id.content_layout)
    }

    /**
     * Starts the question chain at index 0. With an empty list the success page appears at once
     * with result -1.
     */
    fun setFeedback(
        feedbackOptions: List<FeedbackOption>,
        extraId: String? = null,
        explanationType: Int = 0
    ) {
        this.explanationType = explanationType
        this.extraId = extraId
        this.feedbackOptions = feedbackOptions
        showOption(0)
    }

    /**
     * result is the id of the button checked on the previous normal question. The default -1,
     * which emoji pages also leave in place, reaches the none branch in showSuccessView.
     */
    private fun showOption(index: Int, result: Int = -1) {
        val option = feedbackOptions.getOrNull(index)
        if (option == null) {
            showSuccessView(result)
            return
        }

        if (option.isEmojiOption()) {
            setUpEmojiView(index)
        } else {
            setUpNormalFeedbackView(index)
        }
    }

    /**
     * Builds an emoji question page whose three buttons map by position to three labels. Buttons
     * beyond the end of option.options are hidden and get no listener. Checking a button colours
     * its label, records the label's text rather than the button's text, and advances without
     * passing a result id.
     */
    @SuppressLint("SetTextI18n")
    private fun setUpEmojiView(index: Int) {
        val option = feedbackOptions[index]
        val emojiView = inflater.inflate(
            R.layout.feedback_view_emoji_layout,
            this,
            false
        )

        val notBadTv = emojiView.findViewById<TextView>(R.id.not_bad_text)
        val goodTv = emojiView.findViewById<TextView>(R.id.good_text)
        val veryGoodTv = emojiView.findViewById<TextView>(R.id.very_good_text)
        val titleTextColor = ContextCompat.getColor(
            context,
            R.color.title_text_color
        )

        val onCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                val resultText = when {
                    buttonView.id == R.id.btnVeryHelpful -> {
                        notBadTv.setTextColor(titleTextColor)
                        notBadTv.text.toString()
                    }
                    buttonView.id == R.id.btnALittle -> {
                        goodTv.setTextColor(titleTextColor)
                        goodTv.text.toString()
                    }
                    else -> {
                        veryGoodTv.setTextColor(titleTextColor)
                        veryGoodTv.text.toString()
                    }
                }

                feedbackResult.add(FeedbackParam(option.id, FeedbackObject(resultText, explanationType), extraId = extraId))
                showOption(index + 1)
            }
        }

        val options = listOf(R.id.btnVeryHelpful, R.id.btnALittle, R.id.btnNearlyNot)
        val texts = listOf(notBadTv, goodTv, veryGoodTv)
        // With two options, for example, the first two buttons show option.options[0] and
        // option.options[1], and btnNearlyNot is hidden.
        options.forEachIndexed { i, id ->
            val radioButton = emojiView.findViewById<RadioButton>(id)
            if (option.options.getOrNull(i) == null) {
                radioButton.visibility = View.GONE
            } else {
                radioButton.visibility = View.VISIBLE
                radioButton.setOnCheckedChangeListener(onCheckedChangeListener)
                texts[i].text = option.options[i]
            }
        }

        val feedbackTitle = emojiView.findViewById<TextView>(R.id.feedback_title)
        feedbackTitle.text = option.title

        // Index 0 holds the page currently shown. It is null only for the first question, which is
        // added without animation.
        val previous = contentContainer.getChildAt(0)
        switchContent(previous, emojiView)
    }

    @SuppressLint("SetTextI18n")
    private fun setUpNormalFeedbackView(index: Int) {
        val option = feedbackOptions[index]
        val feedbackView = inflater.inflate(
            R.layout.feedback_view_normal_layout,
            this,
            false
        )

        val options = listOf(R.id.btnVeryHelpful, R.id.btnALittle, R.id.btnNearlyNot)
        options.forEachIndexed { i, id ->
            val radioButton = feedbackView.findViewById<RadioButton>(id)
            if (option.options.getOrNull(i) == null) {
                radioButton.visibility = View.GONE
            } else {
                radioButton.visibility = View.VISIBLE
                radioButton.text = option.options[i]
            }
            radioButton.setOnCheckedChangeListener { buttonView, _ ->
                val text = buttonView.text.toString()
                // The listener field is lateinit, so this throws if setOnOptionCheckedListener was
                // never called.
                onOptionCheckedListener.onOptionChecked(text)
                feedbackResult.add(FeedbackParam(option.id, FeedbackObject(text, explanationType), extraId = extraId))
                showOption(index + 1, id)
            }
        }

        val feedbackTitle = feedbackView.findViewById<TextView>(R.id.feedback_title)
        feedbackTitle.text = option.title

        val previous = contentContainer.getChildAt(0)
        switchContent(previous, feedbackView)
    }

    @SuppressLint("SetTextI18n")
    private fun showSuccessView(result: Int) {
        val successView = quizResultDmpFeedback?.let {
            val umsActionHost = context as? UmsActionHost

            // The show action uses the same id-to-target mapping as BannerClickListener's click
            // action.
            umsActionHost?.doUmsAction(
                "show_feedback_banner",
                "uri" to when (result) {
                    R.id.btnVeryHelpful -> it.lot.targetUrl
                    R.id.btnALittle -> it.some.targetUrl
                    else -> it.none.targetUrl
                }
            )
            inflater.inflate(
                R.layout.course_dmp_quiz_feedback_view_success_layout,
                this,
                false
            ).also { view ->

                // first: banner image, second: link opened on click
                val imageUrl: Pair<String?, String?> = when (result) {
                    R.id.btnVeryHelpful -> it.lot.imageUrl to it.lot.targetUrl
                    R.id.btnALittle -> it.some.imageUrl to it.some.targetUrl
                    else -> it.none.imageUrl to it.none.targetUrl
                }

                val bannerView = view.findViewById<ImageView>(R.id.ivBanner)
                bannerView.loadImgFromNetWork(imageUrl.first)
                bannerView.setOnClickListener(BannerClickListener(bannerView, imageUrl, result, it))
            }
        } ?: inflater.inflate(
            R.layout.feedback_view_success_layout,
            this,
            false
        )

        // Searches the whole tree under this view for the title id. INVISIBLE hides it but keeps
        // its space in the layout.
        val feedbackTitle = findViewById<View>(R.id.title)
        feedbackTitle.visibility = View.INVISIBLE

        val previous = contentContainer.getChildAt(0)
        switchContent(previous, successView)
    }

    private fun switchContent(previous: View?, newView: View) {
        if (previous == null) {
            contentContainer.addView(newView)
        } else {
            slideContent(previous, newView)
        }
    }

    /**
     * Both animations run together: the old page moves to -slideDistance while the new page moves
     * from +slideDistance back to 0. The old page is removed only when its animation ends, so
     * during the slide the new page sits at index 1 and then moves to index 0.
     */
    private fun slideContent(removedView: View, newView: View) {
        newView.translationX = slideDistance
        contentContainer.addView(newView)
        removedView.animate()
            .translationX(-slideDistance)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    contentContainer.removeView(removedView)
                    interceptTouch = false
                }

                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    // Taps are blocked during the slide so an option on either page cannot be
                    // checked again.
                    interceptTouch = true
                }
            })
            .start()
        newView.animate().translationX(0f).start()
    }

    // Emoji layout applies when each of the three options matches one of the emoji labels for its position.
    private fun FeedbackOption.isEmojiOption(): Boolean {
        if (options.size != 3) return false

        // The match is exact, and each option is checked against the whole group for its position.
        // options[0] must equal one of the _1 strings, options[1] one of the _2 strings and
        // options[2] one of the _3 strings.
        val optionTexts = listOf(
            context?.getString(R.string.emoji_feedback_option1_1) ?: "",
            context?.getString(R.string.emoji_feedback_option2_1) ?: "",
            context?.getString(R.string.emoji_feedback_option3_1) ?: ""
        )

        val optionSounds = listOf(
            context?.getString(R.string.emoji_feedback_option1_2) ?: "",
            context?.getString(R.string.emoji_feedback_option2_2) ?: "",
            context?.getString(R.string.emoji_feedback_option3_2) ?: ""
        )

        val optionEmojis = listOf(
            context?.getString(R.string.emoji_feedback_option1_3) ?: "",
            context?.getString(R.string.emoji_feedback_option2_3) ?: "",
            context?.getString(R.string.emoji_feedback_option3_3) ?: ""
        )

        return optionTexts.contains(options[0]) &&
            optionSounds.contains(options[1]) &&
            optionEmojis.contains(options[2])
    }

    // Touches are swallowed while a slide animation is running.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return interceptTouch
    }

    /**
     * This must be set before any normal question is answered.
     */
    private lateinit var onOptionCheckedListener: OnOptionCheckedListener
    fun setOnOptionCheckedListener(listener: OnOptionCheckedListener) {
        onOptionCheckedListener = listener
    }

    /**
     * It receives the checked text from normal pages only, because emoji pages never call it.
     */
    interface OnOptionCheckedListener {
        fun onOptionChecked(text: String)
    }
}
