/*
 * Shows exercise tips in a dialog pinned to the bottom half of the screen. initView picks one of
 * three layouts: a single tip when the list has one sentence, a paged view when it has several, or
 * a prompt asking whether tips are wanted when the list is null or empty. Every section is a
 * ViewStub that is inflated only when its text list is non-empty, and the text comes from the
 * collect* helpers, which flatten a sentence's inner tips. Feedback taps post a FeedbackRequest
 * carrying attempt and extraId and set TipSentence.hasFeedback, which changes how that sentence is
 * drawn if it is bound again. Analytics events fire on next, cancel and dismiss.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.ExerciseResources.ExerciseColorRes
import com.liulishuo.lingodarwin.exercise.ExerciseResources.IdRes
import com.liulishuo.lingodarwin.exercise.ExerciseResources.LayoutRes
import com.liulishuo.lingodarwin.exercise.ExerciseResources.StringRes
import com.liulishuo.lingodarwin.exercise.ExerciseResources.StyleRes
import com.liulishuo.lingodarwin.exercise.base.agent.SentenceStem
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.api.FeedbackService
import com.liulishuo.lingodarwin.exercise.base.data.remote.FeedbackRequest
import com.liulishuo.lingodarwin.exercise.base.data.remote.Question
import com.liulishuo.lingodarwin.ui.dialog.bindView
import com.liulishuo.lingodarwin.ui.widget.PagerIndicator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * The constructor is private, so instances come only from Factory.create; tips may be null, and
 * attempt and extraId are only forwarded into each FeedbackRequest this dialog sends.
 */
class TipDialog private constructor(context: Context, themeResId: Int, private val tips: List<TipSentence>?,
                                    private val attempt: Int, private val extraId: String) : Dialog(context, themeResId) {
    companion object Factory {
        /**
         * Always uses the full-screen dialog style, so the size and gravity set later in show()
         * decide how large the dialog is on screen.
         */
        fun create(context: Context, list: List<TipSentence>?, attempt: Int, extraId: String): TipDialog {
            return TipDialog(context, StyleRes.Engzo_Dialog_Full, list, attempt, extraId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Building the content here means it happens once, when the dialog is first created, and
        // before show() resizes the window.
        initView()
    }

    override fun show() {
        super.show()
        // Touches outside are ignored, so the back key is the only cancel path, and that path
        // reaches CancelListener.
        setCanceledOnTouchOutside(false)
        val app = context.applicationContext
        val resources = app.resources
        val displayMetrics = resources.displayMetrics
        val attributes = window!!.attributes
        // Full width, half the screen height, anchored at the bottom
        attributes.width = displayMetrics.widthPixels
        // For example, a screen height of 1920 px gives a window 960 px tall.
        attributes.height = DensityUtil.getScreenHeight(context) / 2
        window!!.setGravity(Gravity.BOTTOM)
        window!!.attributes = attributes
    }

    /**
     * Time is in whole seconds and is taken when the dialog is constructed, not when it is shown;
     * dismiss() subtracts it, so an object built at 1000 s and dismissed at 1042 s reports "42".
     */
    private val creationTime = System.currentTimeMillis() / 1000L
    private val nextButton: Button by bindView<Button>(ExerciseResources.IdRes.next)
    private val divider: View by bindView<View>(ExerciseResources.IdRes.divider_next)
    private fun initView() {
        LayoutInflater.from(context).inflate(LayoutRes.dialog_activity_tips, null).also { view ->
            setContentView(view)
            // A size of 1 takes the single layout and 2 or more take the pager; the smart cast of
            // tips to non-null relies on isNullOrEmpty having returned false.
            if (!tips.isNullOrEmpty()) {
                if (tips.size == 1) {
                    showSingleTip(tips.first())
                    val sentence = tips.first()
                    // In the single layout the helpful stub sits on the dialog root; in the pager
                    // each page inflates its own helpful stub through bindHelpfulPart.
                    bindHelpfulStub(sentence, view) 
                } else {
                    showMultiTip()
                }
            } else {
                showRequestFeedback()
            }
        }

        // Cancelling reports click_location 0 and the next button reports 1; a cancel also ends in
        // dismiss(), so read_time is sent in both cases.
        setOnCancelListener(CancelListener)
        nextButton.setOnClickListener { next ->
            UmsEventListener.send("next_activity", mapOf("click_location" to 1.toString()))
            dismiss()
            BehaviorTracker.reportClick(next)
        }
    }

    /**
     * Every way of closing goes through here (next button, the negative request button, cancel),
     * so read_time is sent once for each dismiss call.
     */
    override fun dismiss() {
        UmsEventListener.send("read_time", mapOf("duration" to (System.currentTimeMillis() / 1000L - creationTime).toString()))
        super.dismiss()
    }

    private fun bindHelpfulStub(sentence: TipSentence, view: View) {
        // A ViewStub can be inflated only once, because inflating removes it from its parent; this
        // is called a single time, from initView.
        val stub = view.findViewById(IdRes.helpful_stub) as ViewStub
        bindHelpfulFeedback(sentence, stub.inflate())
    }

    private fun bindHelpfulFeedback(sentence: TipSentence, root: View) {
        val positive = root.findViewById(IdRes.helpful_positive_button) as TextView
        val negative = root.findViewById(IdRes.helpful_negative_button) as TextView
        val description = root.findViewById(IdRes.helpful_description) as TextView
        // hasFeedback lives on the shared TipSentence, so a pager page that is destroyed and
        // rebuilt for a sentence that already got a vote shows the success text without buttons.
        if (!sentence.hasFeedback) {
            // One listener serves both buttons: comparing the tapped view with positive picks
            // is_useful, and the tapped button's own text becomes the answer sent to the server.
            View.OnClickListener { view ->
                if (view == positive) UmsEventListener.send("feedback", mapOf("is_useful" to true.toString()))
                else UmsEventListener.send("feedback", mapOf("is_useful" to false.toString()))
                positive.visibility = View.GONE
                negative.visibility = View.GONE
                sentence.hasFeedback = true
                description.setText(StringRes.activity_tip_helpful_feedback_succeed)
                DWApi.getService(FeedbackService::class.java)
                        .sendFeedback(FeedbackRequest(
                                Question.TIPS_USEFUL.ordinal,
                                (view as TextView).text.toString(),
                                attempt,
                                extraId
                        ))
                        .subscribe(BaseSubscriber())
                // The UI switches to the success state before the request is subscribed, so the
                // buttons disappear whatever the network result is.
                BehaviorTracker.reportClick(view)
            }.also { listener ->
                positive.setOnClickListener(listener)
                negative.setOnClickListener(listener)
            }

        } else {
            positive.visibility = View.GONE
            negative.visibility = View.GONE
            sentence.hasFeedback = true
            description.setText(StringRes.activity_tip_helpful_feedback_succeed)
        }
    }

    private fun showMultiTip() {
        setupPager()
    }

    /**
     * The four sections are inflated in a fixed order (stems, choices, chunks, activities); a
     * section whose list is null or empty keeps its stub uninflated and takes up no content.
     */
    private fun showSingleTip(sentence: TipSentence) {
        (findViewById(IdRes.single_tip_stub) as ViewStub).inflate().also { root ->
            (collectStems(sentence)?.let { stems ->
                if (stems.isNotEmpty()) {
                    (root.findViewById(IdRes.stem_stub) as ViewStub).inflate().also { item ->
                        bindStemText(stems, item)
                    }
                }
            })

            (collectChoices(sentence)?.let { choices ->
                if (choices.isNotEmpty()) {
                    (root.findViewById(IdRes.choice_stub) as ViewStub).inflate().also { item ->
                        bindChoiceText(choices, item)
                    }
                }
            })

            (collectChunks(sentence)?.let { chunks ->
                if (chunks.isNotEmpty()) {
                    (root.findViewById(IdRes.chunk_stub) as ViewStub).inflate().also { item ->
                        bindChunkText(chunks, item)
                    }
                }
            })

            (collectActivities(sentence)?.let { activities ->
                if (activities.isNotEmpty()) {
                    (root.findViewById(IdRes.activity_stub) as ViewStub).inflate().also { item ->
                        bindActivityText(activities, item)
                    }
                }
            })
        }
    }

    /**
     * Returns null when sentence.tips is null; otherwise it concatenates the stems of each inner
     * tip in order and skips tips whose stems are null, so [a,b], null, [c] becomes [a,b,c], and
     * no stems at all gives an empty list that callers skip.
     */
    private fun collectStems(sentence: TipSentence): MutableList<String>? {
        sentence.tips?.let { tips ->
            return tips.filter { it.stems != null }
                    .fold(mutableListOf()) { pools, tip ->
                        pools.addAll(tip.stems!!)
                        pools
                    }

        }
        return null
    }

    /**
     * Flattens choices the same way stems are flattened, including the null-versus-empty
     * distinction.
     */
    private fun collectChoices(sentence: TipSentence): MutableList<String>? {
        sentence.tips?.let { tips ->
            return tips.filter { it.choices != null }
                    .fold(mutableListOf()) { pools, tip ->
                        pools.addAll(tip.choices!!)
                        pools
                    }

        }
        return null
    }

    /**
     * Flattens chunks in inner-tip order; bindChunkText then joins them with a colored slash.
     */
    private fun collectChunks(sentence: TipSentence): MutableList<String>? {
        sentence.tips?.let { tips ->
            return tips.filter { it.chunks != null }
                    .fold(mutableListOf()) { pools, tip ->
                        pools.addAll(tip.chunks!!)
                        pools
                    }

        }
        return null
    }

    /**
     * Flattens activities in the same way; activities joined by bindActivityText appear one per
     * line.
     */
    private fun collectActivities(sentence: TipSentence): MutableList<String>? {
        sentence.tips?.let { tips ->
            return tips.filter { it.activities != null }
                    .fold(mutableListOf()) { pools, tip ->
                        pools.addAll(tip.activities!!)
                        pools
                    }

        }
        return null
    }


    /**
     * The positive button hides the request layout, shows the success stub, reveals next and
     * divider, and posts a TIPS_REQUEST. The negative button sends is_request false and dismisses
     * without any server request.
     */
    private fun showRequestFeedback() {
        (findViewById(IdRes.request_stub) as ViewStub).inflate().also { root ->
            val negativeButton = root.findViewById(IdRes.negative_button) as TextView
            val positiveButton = root.findViewById(IdRes.positive_button) as TextView
            View.OnClickListener { view ->
                UmsEventListener.send("request_feedback", mapOf("is_request" to true.toString()))
                (root.findViewById(IdRes.request_layout) as ViewGroup).visibility = View.GONE
                (root.findViewById(IdRes.feedback_succeed_stub) as ViewStub).inflate()
                nextButton.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
                DWApi.getService(FeedbackService::class.java)
                        .sendFeedback(FeedbackRequest(
                                Question.TIPS_REQUEST.ordinal,
                                (view as TextView).text.toString(),
                                attempt,
                                extraId
                        ))
                        .subscribe(BaseSubscriber())
                BehaviorTracker.reportClick(view)
            }.also { onClickListener ->
                negativeButton.setOnClickListener {
                    UmsEventListener.send("request_feedback", mapOf("is_request" to false.toString()))
                    dismiss()
                    BehaviorTracker.reportClick(it)
                }
                positiveButton.setOnClickListener(onClickListener)
            }

        }
        // Next and divider start hidden in this layout, so the user leaves through the positive
        // button followed by next, the negative button, or the back key.
        nextButton.visibility = View.GONE
        divider.visibility = View.GONE
    }

    /**
     * The indicator gets one slot per sentence and starts at slot 1, matching currentItem 0.
     */
    private fun setupPager() {
        (findViewById(IdRes.multi_page_tip_stub) as ViewStub).inflate().also { root ->
            (root.findViewById(IdRes.page_indicator) as PagerIndicator).also { indicator ->
                (root.findViewById(IdRes.view_pager) as ViewPager).also { pager ->
                    indicator.setIndicateNum(tips!!.size)
                    indicator.setIndicator(1)
                    pager.adapter = TipPagerAdapter(tips)
                    pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                        override fun onPageSelected(position: Int) {
                            // Indicator positions are 1-based
                            indicator.setIndicator(position % tips.size + 1)
                        }

                    })
                    pager.currentItem = 0
                    // Only the next button is made visible here; the divider's visibility is left
                    // as the layout defines it.
                    nextButton.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun bindActivityText(activities: List<String>, item: View) {
        // Entries are joined with newlines, so ["x","y"] becomes two lines.
        val concatActivities = activities.joinToString(separator = "\n") { "$it" }
        (item.findViewById(IdRes.description) as TextView).text = concatActivities
    }

    private fun bindStemText(stems: List<String>, const: View) {
        val concatStem = stems.joinToString(separator = "\n") { "$it" }
        (const.findViewById(IdRes.description) as TextView).text = concatStem
    }

    private fun bindChunkText(activities: List<String>, item: View) {
        val color = ContextCompat.getColor(context, ExerciseColorRes.green)
        // Chunks are placed into HTML as-is and then parsed, so any markup inside a chunk is
        // interpreted; ["take off","put on"] gives "take off", a colored slash, then "put on".
        val concatChunk = activities.joinToString(
                separator = " <font color=\"$color\">/</font> ") { "$it" }
        (item.findViewById(IdRes.description) as TextView).text = HtmlUtils.fromHtml(concatChunk)
    }

    private fun bindChoiceText(choices: List<String>, const: View) {
        val concatChoice = choices.joinToString(separator = "\n") { "$it" }
        (const.findViewById(IdRes.description) as TextView).text = concatChoice
    }

    private fun buildStemText(sentenceStems: List<SentenceStem>): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        sentenceStems.forEachIndexed { index, sStem ->
            when {
                sStem.checked -> {
                    val string = SpannableString(sStem.text)
                    val colorSpane = ForegroundColorSpan(ContextCompat.getColor(context, ExerciseColorRes.green))
                    string.setSpan(colorSpane, 0, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    if (index != 0) builder.append(" ")
                    builder.append(string)
                }
                else -> {
                    val string = SpannableString(sStem.text)
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, ExerciseColorRes.sub))
                    string.setSpan(colorSpan, 0, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    if (index != 0) builder.append(" ")
                    builder.append(string)
                }
            }
        }
        return builder
    }


    /**
     * Each page is inflated fresh from view_single_activity_tip, so its stubs are still uninflated
     * and each can be inflated once by bindPage.
     */
    private inner class TipPagerAdapter(private val tips: List<TipSentence>) : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any = createPageView(container, position)

        fun createPageView(container: ViewGroup, position: Int): View {
            // getCount equals tips.size, so position is always below the size and the modulo
            // leaves it unchanged.
            val realPos = position % tips.size
            val sentence = tips[realPos]
            return LayoutInflater.from(context).inflate(LayoutRes.view_single_activity_tip, container, false).also { view ->
                bindPage(sentence, view)
                container.addView(view)
            }
        }

        /**
         * The page object returned by instantiateItem is the page view itself, so the comparison
         * is by identity.
         */
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the view added in createPageView; a page recreated later is rebuilt from the
            // layout and bound again.
            container.removeView(`object` as View?)
        }

        override fun getCount() = tips.size

        /**
         * The answer context appears only on pager pages; the four text sections and the helpful
         * part follow the same rules as the single layout.
         */
        private fun bindPage(sentence: TipSentence, root: View) {
            bindAnswerContext(sentence, root)
            bindStem(sentence, root)
            bindChoice(sentence, root)
            bindChunk(sentence, root)
            bindActivity(sentence, root)
            bindHelpfulPart(sentence, root)
        }

        private fun bindAnswerContext(sentence: TipSentence, root: View) {
            // Sentences with null or empty sentenceStems keep the answer-context stub uninflated.
            if (sentence.sentenceStems.isNullOrEmpty()) return
            (root.findViewById(IdRes.answer_context_stub) as ViewStub).inflate().also {
                (it.findViewById(IdRes.answer_context_view) as TextView).text = buildStemText(sentence.sentenceStems!!)
            }
        }

        private fun bindActivity(sentence: TipSentence, root: View) {
            collectActivities(sentence)?.takeIf { it.isNotEmpty() }?.let {
                (root.findViewById(IdRes.activity_stub) as ViewStub).inflate().also { view ->
                    bindActivityText(it, view)
                }
            }
        }

        private fun bindStem(sentence: TipSentence, root: View) {
            collectStems(sentence)?.takeIf { it.isNotEmpty() }?.let {
                (root.findViewById(IdRes.stem_stub) as ViewStub).inflate().also { view ->
                    bindStemText(it, view)
                }
            }
        }

        private fun bindChunk(sentence: TipSentence, root: View) {
            collectChunks(sentence)?.takeIf { it.isNotEmpty() }?.let {
                (root.findViewById(IdRes.chunk_stub) as ViewStub).inflate().also { view ->
                    bindChunkText(it, view)
                }
            }
        }

        private fun bindChoice(sentence: TipSentence, root: View) {
            collectChoices(sentence)?.takeIf { it.isNotEmpty() }?.let {
                (root.findViewById(IdRes.choice_stub) as ViewStub).inflate().also { view ->
                    bindChoiceText(it, view)
                }
            }
        }


        /**
         * The helpful stub is inflated on every page, and bindHelpfulFeedback decides between
         * buttons and the success text.
         */
        private fun bindHelpfulPart(sentence: TipSentence, root: View) {
            (root.findViewById(IdRes.helpful_stub) as ViewStub).inflate().also { helpStub ->
                bindHelpfulFeedback(sentence, helpStub)
            }
        }
    }


    /**
     * Holds no state, so a single instance can serve every dialog; it only reports the cancel, and
     * read_time comes from the dismiss that follows.
     */
    private object CancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {
            UmsEventListener.send("next_activity", mapOf("click_location" to 0.toString()))
        }
    }
}
